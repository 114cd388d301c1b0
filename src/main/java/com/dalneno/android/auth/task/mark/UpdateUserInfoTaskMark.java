package com.dalneno.android.auth.task.mark;

import com.dalneno.base.android.mob.task.mark.ATaskMark;

/**
 * Marks an update of one part of the user's profile; the type says which part is sent.
 */
public class UpdateUserInfoTaskMark extends ATaskMark {

    public static final int MODIFY_TYPE_GENDER = 1;

    public static final int MODIFY_TYPE_BIRTHDAY = 2;

    public static final int MODIFY_TYPE_HOBBIES = 3;

    private int type;

    public UpdateUserInfoTaskMark(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
