/* Stand-in for app invites, which no registry serves: reads the invitation ids that a result Intent carries. */
package com.google.android.gms.appinvite;

import android.app.Activity;
import android.content.Intent;

public class AppInviteInvitation {
    public static String[] getInvitationIds(int resultCode, Intent result) {
        String[] ids = result == null ? null : result.getStringArrayExtra("com.google.android.gms.appinvite.RESULT_INVITATION_IDS");
        return resultCode == Activity.RESULT_OK && ids != null ? ids : new String[0];
    }
}
