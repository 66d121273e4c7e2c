/*
 * group_count is a field of its own, not derived here from the size of group.
 */
package com.veldatia.food.model;

import java.util.List;

/**
 * 首页的食物分类
 */
public class HomeCategory extends BaseModelInfo {
    public int         group_count;
    public List<Group> group;
}
