package com.veldatia.food.util.image;

/**
 * A download step: the progress from 0 to 1, and the resource once it is there (null before).
 */
public class ProgressResource<T> {

    public final T     resource;
    public final float progress;

    public ProgressResource(T resource, float progress) {
        this.resource = resource;
        this.progress = progress;
    }
}
