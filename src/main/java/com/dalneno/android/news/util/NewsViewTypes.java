package com.dalneno.android.news.util;

/**
 * The type codes that news screens and lists pass around: the view type of a detail screen (what
 * kind of content it shows, which picks the share statistics) and the list type of a news list.
 */
public class NewsViewTypes {

    public static final int ARTICLE = 4;
    public static final int PHOTO = 5;
    public static final int VIDEO = 6;
    public static final int GIF = 7;
    /**
     * A topic, or a web page shown as one.
     */
    public static final int SUBJECT = 8;

    /**
     * The list type of the favourites list.
     */
    public static final int FAVOURITE = 12;

    /**
     * The name of a detail view type ("article", "photo", "video", "gif", "subject"), or "" for
     * any other code.
     */
    public static String getTypeName(int viewType) {
        switch (viewType) {
            case ARTICLE:
                return "article";
            case PHOTO:
                return "photo";
            case VIDEO:
                return "video";
            case GIF:
                return "gif";
            case SUBJECT:
                return "subject";
            default:
                return "";
        }
    }

    /**
     * Whether the rows of a list of this type can be deleted by the user (the favourites).
     */
    public static boolean isDeletableType(int listType) {
        return listType == FAVOURITE;
    }

    /**
     * Whether a tap on a video row of a list of this type only opens its detail, never playing it
     * in the list: the favourites are a list of saved items, not a feed.
     */
    public static boolean isEnterDetailOnly(int listType) {
        return listType == FAVOURITE;
    }
}
