/*
 * Plain holder for one home-page group: link_url and link_text together make the optional link,
 * and categories holds its Category entries.
 */
package com.veldatia.food.model;

import java.util.List;

/**
 * 首页的一组分类：kind 为分类方式，可带一个链接
 */
public class Group {
    public String         kind;
    public String         title;
    public String         link_url;
    public String         link_text;
    public List<Category> categories;
}
