/*
 * Holds one linked third-party account, and parses the list of linked accounts out of a JSON
 * response.
 */
package com.veldatia.food.new_app.account.model

import org.json.JSONObject

/**
 * 已绑定的第三方账号，provider 为 weixin / sina_weibo / qq_zone
 */
class UserConnection {
    var id: Int = 0
    var provider: String? = null
    var nickname: String? = null

    companion object {
        /**
         * 解析 {user_connections:[{id, provider, nickname}]}，没有该列表时返回 null
         */
        fun parseUserConnections(json: JSONObject): ArrayList<UserConnection>? {
            // A missing or non-array "user_connections" gives null, but an empty array gives an
            // empty list, so callers can tell absence from none.
            val array = json.optJSONArray("user_connections") ?: return null
            val list = ArrayList<UserConnection>()
            for (i in 0 until array.length()) {
                // Entries that are not JSON objects are skipped, so the list can be shorter than
                // the array.
                val item = array.optJSONObject(i) ?: continue
                val conn = UserConnection()
                // optInt gives 0 when "id" is missing.
                conn.id = item.optInt("id")
                conn.provider = item.optString("provider", null)
                conn.nickname = item.optString("nickname", null)
                list.add(conn)
            }
            return list
        }
    }
}
