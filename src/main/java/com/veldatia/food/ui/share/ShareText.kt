/*
 * Holds the captions for Weibo, WeChat and Boohee, built through a chained Builder whose unset
 * fields stay empty strings.
 */
package com.veldatia.food.ui.share

class ShareText() {

    var weiboShareText: String? = ""
    var wechartShareText: String? = ""
    var boheeShareText: String? = ""

    /**
     * Copies the builder's three fields; it is reached only through build.
     */
    private constructor(builder: Builder?) : this() {
        wechartShareText = builder?.wechartShareText
        weiboShareText = builder?.weiboShareText
        boheeShareText = builder?.booheeShareText
    }

    open class  Builder {

        var weiboShareText: String? = ""
        var wechartShareText: String? = ""
        var booheeShareText: String? = ""

        /**
         * Both Weibo setters write the same field, so the last one called wins.
         */
        fun setWeiboShareText_2(weiboShareText: String): ShareText.Builder {
            this.weiboShareText = weiboShareText
            return this
        }
        fun setWeiboShareTextText(weiboShareText: String): ShareText.Builder {
            this.weiboShareText = weiboShareText
            return this
        }
        fun setWechartShareTextText(wechartShareText: String): ShareText.Builder {
            this.wechartShareText = wechartShareText
            return this
        }
        fun setBooheeShareTextText(booheeShareText: String): ShareText.Builder {
            this.booheeShareText = booheeShareText
            return this
        }
        /**
         * Each call returns a new ShareText holding the builder's current fields.
         */
        fun build(): ShareText {
            return ShareText(this)
        }
    }
}
