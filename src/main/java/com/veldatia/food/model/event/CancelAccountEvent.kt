/*
 * Declares a field-less class whose instances carry no data beyond their type.
 */
package com.veldatia.food.model.event

class CancelAccountEvent
