/*
 * Plain public fields: a list of names that share one desc text.
 */
package com.veldatia.food.model;

import java.util.List;

/**
 * 识别出的一类配料：names 为配料名称，desc 为说明
 */
public class ContentBean {
    public List<String> names;
    public String       desc;
}
