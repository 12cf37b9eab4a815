package com.ralbetec.jalnoren.core.mvp;

import java.io.Serializable;

/**
 * 数据实体基类
 */
public class BaseBean implements Serializable {
}
