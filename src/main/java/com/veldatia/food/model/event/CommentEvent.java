package com.veldatia.food.model.event;

/**
 * 食物评论发表成功
 */
public class CommentEvent {
}
