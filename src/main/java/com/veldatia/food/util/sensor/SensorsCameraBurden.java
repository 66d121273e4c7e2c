package com.veldatia.food.util.sensor;

/**
 * Analytics events of the ingredient-list (配料) camera.
 */
public class SensorsCameraBurden {

    //配料拍照-拍照
    public static void saveTakePhoto() {
        SensorsApi.postCommonEvent("app_food_burden_take_photo");
    }

    //配料拍照-从相册选择
    public static void savePhotoAlbum() {
        SensorsApi.postCommonEvent("app_food_burden_photo_album");
    }
}
