/*
 * Helpers for line-based cache files: create a file under the app files directory, write a
 * CRLF-terminated line, read back lines that pass validation, and truncate a file.
 */
package com.jalnoren.analytics;

import android.content.Context;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;

class FileUtils {
    //在应用的files目录下获取指定名的文件，不存在则创建
    public static File getCacheFile(Context context, String cacheFileName) throws IOException {
        File dir = context.getFilesDir();//files路径
        File cacheFile = new File(dir, cacheFileName);
        // An existing file is reused with its contents intact.
        if (!cacheFile.exists()) {
            cacheFile.createNewFile();
        }
        return cacheFile;
    }

    //写入一行内容，append决定是否追加
    public static boolean appendLine(File file, String data, boolean append) throws IOException {
        // Null or empty data writes nothing and returns false, so an empty line never enters the
        // file; append set to false overwrites the file.
        if (file != null && data != null && !"".equals(data)) {
            FileWriter fileWriter = new FileWriter(file, append);
            fileWriter.write(data + "\r\n");
            fileWriter.flush();
            fileWriter.close();
            return true;
        }
        return false;
    }

    //返回文件中的有效数据；出现非法行时清空文件并返回null
    public static ArrayList<String> readValidLines(File file) throws IOException {
        ArrayList<String> result = new ArrayList<String>();
        if (file != null) {
            StringBuilder sbuilder = new StringBuilder();
            BufferedReader bfreader = new BufferedReader(new FileReader(file));
            String line = "";
            while ((line = bfreader.readLine()) != null) {
                // One invalid line discards everything: the list becomes null, the file is
                // truncated and null is returned, so callers must handle null. Example: lines
                // valid, broken, valid give null and an empty file; an empty file gives an empty
                // list.
                if (new LineValidator().isValid(line)) {
                    result.add(line);
                } else {
                    result.clear();
                    result = null;
                    clearFile(file);
                    break;
                }
            }
            bfreader.close();
        }
        return result;
    }

    //清空文件内容
    public static void clearFile(File file) throws IOException {
        if (file != null) {
            // A FileWriter opened without the append flag truncates the file.
            FileWriter fileWriter = new FileWriter(file);
            fileWriter.write("");
            fileWriter.flush();
            fileWriter.close();
        }
    }
}
