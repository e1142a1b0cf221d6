/*
 * Creates or edits one personal keyword auto-reply rule: the same form and rules as
 * GroupAddkeywordActivity, with the rules kept under the shared key "keywordlist" that
 * EdikeywordActivity and PersonalAutoActivity read.
 */
package com.torvetec.weishangpro.view.accessibility.automatic.personal;

import com.torvetec.weishangpro.view.accessibility.automatic.group.GroupAddkeywordActivity;

public class AddkeywordActivity extends GroupAddkeywordActivity {

    @Override
    protected String key() {
        return "keywordlist";
    }
}
