/*
 * Serializable holder of a nullable birthday string, with data-class equality and copy.
 */
package com.veldatia.food.bean

import java.io.Serializable

data class BirthdayEvent(var birthday: String?) : Serializable
