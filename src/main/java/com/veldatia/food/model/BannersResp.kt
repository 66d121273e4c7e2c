/*
 * Holds one banner entry: image and redirect URLs, an id, and sign, which defaults to 2.
 */
package com.veldatia.food.model

class BannersResp {

    var image_url: String? = ""

    var redirect_url: String? = ""
    var id: Int? = 0
    var sign: Int = 2
}
