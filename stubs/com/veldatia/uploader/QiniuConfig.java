// Stand-in for the maker's uploader module (com.veldatia.uploader, not published): the key
// prefixes (storage spaces) that uploads go under.
package com.veldatia.uploader;

public class QiniuConfig {

    /** one: avatars; bingo: ingredient-list photos; food: food photo cards. */
    public enum Prefix {
        one, bingo, food
    }
}
