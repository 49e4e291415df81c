/*
 * Holds one carousel entry as public, mutable fields with no behavior or validation; callers set
 * and read them directly.
 */
package com.example.xnbc.root;

/**
 * 轮播数据
 */
public class LoopBean {

    public String url;
    public String goodId;
    public String text;
    public int type;// 轮播类型
    public int res;
    public int position;// 轮播位置
    public String linkurl;
}
