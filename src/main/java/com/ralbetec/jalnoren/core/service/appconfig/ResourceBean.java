/*
 * Describes one downloadable resource in ResourceConfigBean's lists, with its identity, type,
 * category, version, download address, size, MD5 and sort order. Nothing here downloads or checks
 * the file; all values are carried as stored.
 */
package com.ralbetec.jalnoren.core.service.appconfig;

import java.io.Serializable;

public class ResourceBean implements Serializable {
    //资源ID
    private int ResourceID;
    //    资源类型
    private int ResourceType;
    //    请求的目标类型标识
    private String CategoryCode;
    //    资源版本
    private int VerID;
    //    资源下载地址
    private String Url;
    //    资源大小
    private int ResourceSize;
    //    资源文件MD5值
    private String FileMd5;
    //    排序值
    private int SortIndex;

    public int getResourceID() {
        return ResourceID;
    }

    public void setResourceID(int resourceID) {
        ResourceID = resourceID;
    }

    public int getResourceType() {
        return ResourceType;
    }

    public void setResourceType(int resourceType) {
        ResourceType = resourceType;
    }

    public String getCategoryCode() {
        return CategoryCode;
    }

    public void setCategoryCode(String categoryCode) {
        CategoryCode = categoryCode;
    }

    public int getVerID() {
        return VerID;
    }

    public void setVerID(int verID) {
        VerID = verID;
    }

    public String getUrl() {
        return Url;
    }

    public void setUrl(String url) {
        Url = url;
    }

    public int getResourceSize() {
        return ResourceSize;
    }

    public void setResourceSize(int resourceSize) {
        ResourceSize = resourceSize;
    }

    public String getFileMd5() {
        return FileMd5;
    }

    public void setFileMd5(String fileMd5) {
        FileMd5 = fileMd5;
    }

    public int getSortIndex() {
        return SortIndex;
    }

    public void setSortIndex(int sortIndex) {
        SortIndex = sortIndex;
    }
}
