/*
 * Sets or deletes JPush tags for a TagAliasBean, choosing the call from its action field.
 */
package com.lanlatro.epark.qz.push;

import android.content.Context;

import cn.jpush.android.api.JPushInterface;

public class TagAliasOperatorHelper {
    private static final TagAliasOperatorHelper instance = new TagAliasOperatorHelper();
    public static int sequence;

    public static TagAliasOperatorHelper getInstance() {
        return instance;
    }

    public void handleAction(Context context, int sequence, TagAliasBean bean) {
        // Bumps the shared static counter, while the JPush call gets the sequence argument that
        // the parameter name shadows here. Actions other than 2 or 3 change nothing.
        TagAliasOperatorHelper.sequence++;
        if (bean.action == 2) {
            JPushInterface.setTags(context, sequence, bean.tags);
        } else if (bean.action == 3) {
            JPushInterface.deleteTags(context, sequence, bean.tags);
        }
    }
}
