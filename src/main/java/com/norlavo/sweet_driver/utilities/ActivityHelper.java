/*
 * Shared constants for the app: a font path, string keys, and enums. The Tags values label the
 * callbacks declared in CallBackInterface.
 */
package com.norlavo.sweet_driver.utilities;

public class ActivityHelper {
    private static final String TAG = ActivityHelper.class.getSimpleName();
    public static String FONT_NAME = "fonts/dinnextltarabic.ttf";
    /**
     * These string fields are public static but not final, so any code can reassign them at
     * runtime.
     */
    public static String EX_Offer_Image = "IMAGE", EX_AD_ID = "ID", EX_AD_TYPE = "TYPE",
            EX_LOGIN = "LOGIN", EX_ANSWER = "ANSWER", EX_QUESTION = "QUESTION", EX_ADD_ADDRESS = "ADD_ADDRESS",
            EX_ABOUT = "ABOUT",EX_Name = "NAME",EX_Phone = "PHONE",EX_Email = "EMAIL",EX_Password = "PASSWORD",EX_IS_EDIT="ADD_ADDRESS_DETAILS",
            EX_SEND_MODEL = "SEND_MODEL",EX_Project_Name = "PROJECT_NAME",EX_Project_Description = "PROJECT_DESCRIPTION",
            EX_Project_Hours = "PROJECT_HOURS",EX_Project_Color = "PROJECT_COLOR";

    /**
     * One Tags value travels with each onCallBackResult or onCallFailed call, so a single handler
     * can branch on which case it received.
     */
    public enum Tags {
        PostHome, PostLogin,PostChangeStat, PostOrders,PostOrder, PostForgetPassword, PostCategory, PostFilter,
        PostCategoryPage, PutEdit, PostAddToCart, PutUpdateCart, GetSetting, GetPlaces, GetShops, GetOrders,
        GetCart, GetShopData, GetSection, GetProduct, GetQuestion, GetAddress, DelCart
    }

    public enum IntentTypes {
        Ads, Offers
    }

    public enum RequestType {
        Post, Get, Put, Delete
    }
}
