/*
 * Exercises the group and personal auto-reply rule screens under Robolectric by tapping through
 * them as a user would. cycle runs the full add, list, open, edit and delete round for one rule
 * kind. The other tests open forms directly to check duplicates, missing fields, unknown keywords
 * and picked pictures. Results are read back from the JSON the screens store in SharedUtil under
 * each list's key, whose info array holds the rules. Every click drains the main looper, and open
 * builds whatever activity the previous screen last started, with that screen's Intent.
 */
package com.torvetec.weishangpro.view.accessibility.automatic;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.torvetec.weishangpro.Hosts;
import com.torvetec.weishangpro.R;
import com.torvetec.weishangpro.view.accessibility.automatic.group.GroupAddTimeActivity;
import com.torvetec.weishangpro.view.accessibility.automatic.group.GroupAddkeywordActivity;
import com.torvetec.weishangpro.view.accessibility.automatic.group.GroupEdiTimeActivity;
import com.torvetec.weishangpro.view.accessibility.automatic.group.GroupEdikeywordActivity;
import com.torvetec.weishangpro.view.accessibility.automatic.personal.AddkeywordActivity;
import com.torvetec.weishangpro.view.accessibility.automatic.personal.AddkeywordGroupnameActivity;
import com.torvetec.weishangpro.view.accessibility.automatic.personal.EdikeywordActivity;
import com.torvetec.weishangpro.view.accessibility.automatic.personal.EdikeywordGroupnameActivity;
import com.weixin.tool.util.SharedUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

/** The auto-reply rules, through the two home screens as the tiles open them. */
@RunWith(RobolectricTestRunner.class)
public class AutoRulesTest {

    @Test
    public void groupscheduled() {
        // These entries are HH:mm times, which enter feeds to the time picker; the other kinds go
        // through the keyword dialog.
        cycle(GroupAutoActivity.class, R.id.addtime, R.id.timelist, "grouptiemlist", "09:05", "18:30", "20:00", R.id.edireply, "replystr");
    }

    @Test
    public void groupkeyword() {
        cycle(GroupAutoActivity.class, R.id.addkeyword, R.id.keywordlist, "groupkeywordlist", "hi", "price", "ship", R.id.edireply, "replystr");
    }

    @Test
    public void personalkeyword() {
        cycle(PersonalAutoActivity.class, R.id.addkeyword, R.id.keywordlist, "keywordlist", "hi", "price", "ship", R.id.edireply, "replystr");
    }

    @Test
    public void personalgotogroup() {
        // This rule kind keeps its text under groupname, taken from the edigroupname field; the
        // reply rules use replystr from edireply.
        cycle(PersonalAutoActivity.class, R.id.addgroupname, R.id.groupnamelist, "keywordgotogrouplist", "join", "vip", "group", R.id.edigroupname, "groupname");
    }

    @Test
    public void groupwelcome() {
        // Welcome is a single text with no entries; it is stored as a plain string under
        // groupwelcome, not as a rules array.
        ActivityController<GroupAutoActivity> home = Robolectric.buildActivity(GroupAutoActivity.class).setup();
        click(home.get().findViewById(R.id.addwelcome));
        Activity form = open(home.get());
        ((TextView) form.findViewById(R.id.ediwelcome)).setText("欢迎");
        click(form.findViewById(R.id.save));
        // Pausing and resuming makes the home screen rebuild its rows from storage.
        LinearLayout rows = home.pause().resume().get().findViewById(R.id.welcomelist);
        assertEquals("欢迎", ((TextView) rows.getChildAt(0).findViewById(R.id.reply)).getText().toString());
        click(rows.getChildAt(0));
        Activity look = open(home.get());
        assertEquals("欢迎", ((TextView) look.findViewById(R.id.ediwelcome)).getText().toString());
        // On the view screen, the save button opens the edit form, which open(look) then builds.
        click(look.findViewById(R.id.save));
        form = open(look);
        ((TextView) form.findViewById(R.id.ediwelcome)).append("光临");
        click(form.findViewById(R.id.save));
        assertEquals("欢迎光临", SharedUtil.getString("groupwelcome"));
        click(home.pause().resume().get().<LinearLayout>findViewById(R.id.welcomelist).getChildAt(0));
        look = open(home.get());
        // cancel on the view screen asks for confirmation; confirming removes groupwelcome
        // entirely and leaves no rows.
        click(look.findViewById(R.id.cancel));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.confirm));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(null, SharedUtil.getString("groupwelcome"));
        assertEquals(0, home.pause().resume().get().<LinearLayout>findViewById(R.id.welcomelist).getChildCount());
    }

    /** A rule's screen opened for a keyword no longer stored shows nothing, and edit still opens the form. */
    @Test
    @SuppressWarnings("unchecked")
    public void unknownkeyword() {
        // Each pair is a view screen and the form its save button is expected to start.
        Class<?>[][] screens = {{GroupEdiTimeActivity.class, GroupAddTimeActivity.class}, {GroupEdikeywordActivity.class, GroupAddkeywordActivity.class},
                {EdikeywordActivity.class, AddkeywordActivity.class}, {EdikeywordGroupnameActivity.class, AddkeywordGroupnameActivity.class}};
        for (Class<?>[] screen : screens) {
            // Nothing is saved in this test, so "[gone]" matches no stored rule.
            Intent intent = new Intent().putExtra("keyword", "[gone]");
            Activity look = Robolectric.buildActivity((Class<Activity>) screen[0], intent).setup().get();
            click(look.findViewById(R.id.save));
            Intent form = shadowOf(look).getNextStartedActivity();
            assertEquals(screen[1].getName(), form.getComponent().getClassName());
            // The unknown keyword is passed on unchanged to the form.
            assertEquals("[gone]", form.getStringExtra("keyword"));
        }
    }

    /** A keyword (or time) another rule of the same list has is refused; other lists don't count. */
    @Test
    public void duplicates() {
        // Each row gives the form class, text field id, storage key, a first entry and a second
        // entry.
        Object[][] kinds = {
                {GroupAddTimeActivity.class, R.id.edireply, "grouptiemlist", "08:00", "09:00"},
                {GroupAddkeywordActivity.class, R.id.edireply, "groupkeywordlist", "a", "b"},
                {AddkeywordGroupnameActivity.class, R.id.edigroupname, "keywordgotogrouplist", "a", "b"}};
        for (Object[] k : kinds) {
            @SuppressWarnings("unchecked") Class<? extends Activity> c = (Class<? extends Activity>) k[0];
            assertTrue(save(c, (int) k[1], "r", (String) k[3]).isFinishing());
            // The repeated entry comes second here, after a new one, so the check must cover every
            // entry and not only the first.
            assertFalse(save(c, (int) k[1], "r", (String) k[4], (String) k[3]).isFinishing());
            assertEquals("关键词不能重复", ShadowToast.getTextOfLatestToast());
            // The refused save leaves the first rule as the only one under the key.
            assertEquals(1, rules((String) k[2]).size());
        }
        // The personal keyword list keeps its own rules: the group's "a" is no duplicate there.
        assertTrue(save(AddkeywordActivity.class, R.id.edireply, "r", "a").isFinishing());
        // "a" already exists in the group keyword and goto-group lists, yet the personal keyword
        // list accepts it; the group list still holds just its one rule.
        assertEquals(1, rules("keywordlist").size());
        assertEquals(1, rules("groupkeywordlist").size());
    }

    /** A rule needs a keyword (or time) and a reply or picture; a group rule needs a group name. */
    @Test
    public void incomplete() {
        // Each refused form stays open and shows a Toast. GroupAddkeyword with no entries and no
        // text reports the keyword message, so the keyword check comes before the reply check.
        assertFalse(save(GroupAddTimeActivity.class, R.id.edireply, "", "08:00").isFinishing());
        assertEquals("请编辑回复信息或图片", ShadowToast.getTextOfLatestToast());
        assertFalse(save(GroupAddkeywordActivity.class, R.id.edireply, "").isFinishing());
        assertEquals("请编辑关键字", ShadowToast.getTextOfLatestToast());
        assertFalse(save(AddkeywordActivity.class, R.id.edireply, "", "a").isFinishing());
        assertEquals("请编辑回复信息或图片", ShadowToast.getTextOfLatestToast());
        assertFalse(save(AddkeywordGroupnameActivity.class, R.id.edigroupname, "", "a").isFinishing());
        assertEquals("请编辑群名称", ShadowToast.getTextOfLatestToast());
        // A refused save writes nothing, so each list key is still unset.
        for (String key : new String[]{"grouptiemlist", "groupkeywordlist", "keywordlist", "keywordgotogrouplist"}) {
            assertEquals(null, SharedUtil.getString(key));
        }
    }

    /** A picked picture, as a file Uri or as content, is stored with the rule instead of a reply. */
    @Test
    public void picture() throws Exception {
        // The picture goes into the app's external pictures directory, where FileProvider can map
        // it to a content Uri under the app's provider authority.
        File dir = RuntimeEnvironment.getApplication().getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        File file = new File(dir, "pick.png");
        Files.write(file.toPath(), new byte[]{1, 2, 3});
        Uri content = FileProvider.getUriForFile(RuntimeEnvironment.getApplication(), "com.torvetec.weishangpro.provider", file);
        Object[][] picks = {{GroupAddkeywordActivity.class, "a", Uri.fromFile(file)}, {GroupAddTimeActivity.class, "07:00", content}};
        for (Object[] p : picks) {
            @SuppressWarnings("unchecked") Class<? extends Activity> c = (Class<? extends Activity>) p[0];
            // Saving with empty text and no picture is refused, which leaves the form open for the
            // picture pick.
            Activity form = save(c, R.id.edireply, "", (String) p[1]);
            click(form.findViewById(R.id.addimage));
            Intent pick = shadowOf(form).getNextStartedActivityForResult().intent;
            assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
            assertArrayEquals(new String[]{"image/jpeg", "image/png", "image/gif"}, pick.getStringArrayExtra(Intent.EXTRA_MIME_TYPES));
            // Delivers the pick as if the chooser had returned the Uri; once the looper runs, the
            // delete button showing means a picture is attached.
            shadowOf(form).receiveResult(pick, Activity.RESULT_OK, new Intent().setData((Uri) p[2]));
            Hosts.idle();
            assertEquals(View.VISIBLE, form.findViewById(R.id.delete).getVisibility());
            // The same save now succeeds, because a picture can take the place of the reply text.
            click(form.findViewById(R.id.save));
            assertTrue(form.isFinishing());
        }
        // A file Uri is stored as that file's own path.
        assertEquals(file.getPath(), rules("groupkeywordlist").get(0).getAsJsonObject().get("picturepath").getAsString());
        // Content is copied to a file of the app's own, so the rule keeps a path that stays readable.
        File copy = new File(rules("grouptiemlist").get(0).getAsJsonObject().get("picturepath").getAsString());
        // The content Uri's bytes end up in a different file with the same content, 1, 2, 3.
        assertFalse(copy.equals(file));
        assertArrayEquals(new byte[]{1, 2, 3}, Files.readAllBytes(copy.toPath()));
    }

    /** Add a rule with two entries, see it listed, open it, edit it, delete it. */
    private void cycle(Class<? extends Activity> homeclass, int add, int list, String key, String e1, String e2, String e3, int field, String name) {
        ActivityController<? extends Activity> home = Robolectric.buildActivity(homeclass).setup();
        click(home.get().findViewById(add));
        Activity form = open(home.get());
        enter(form, e1);
        // Two entries go in before the text, so keywordstr is stored as "[hi, price]" and the row
        // shows "hi, price".
        enter(form, e2);
        ((TextView) form.findViewById(field)).setText("r1");
        click(form.findViewById(R.id.save));
        assertTrue(form.isFinishing());
        assertRule(key, "[" + e1 + ", " + e2 + "]", name, "r1");
        LinearLayout rows = home.pause().resume().get().findViewById(list);
        assertEquals(1, rows.getChildCount());
        assertEquals(e1 + ", " + e2, ((TextView) rows.getChildAt(0).findViewById(R.id.keyword)).getText().toString());
        click(rows.getChildAt(0));
        Activity look = open(home.get());
        assertEquals("r1", ((TextView) look.findViewById(field)).getText().toString());
        // The view screen lists both entries in its RecyclerView.
        assertEquals(2, ((RecyclerView) look.findViewById(R.id.rv)).getAdapter().getItemCount());
        // Edit: the form comes prefilled; drop the first entry, add another, change the text.
        click(look.findViewById(R.id.save));
        form = open(look);
        assertEquals("r1", ((TextView) form.findViewById(field)).getText().toString());
        // Position 0 holds e1; deleting it and adding e3 leaves "[e2, e3]", for example "[price,
        // ship]".
        click(item(form, 0).findViewById(R.id.keyworddelete));
        enter(form, e3);
        ((TextView) form.findViewById(field)).setText("r2");
        click(form.findViewById(R.id.save));
        // Editing replaces the rule, so assertRule still finds exactly one.
        assertRule(key, "[" + e2 + ", " + e3 + "]", name, "r2");
        click(home.pause().resume().get().<LinearLayout>findViewById(list).getChildAt(0));
        look = open(home.get());
        click(look.findViewById(R.id.cancel));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.confirm));
        assertTrue(look.isFinishing());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // After deletion the key still holds JSON with an empty info array, so rules(key) works
        // here; groupwelcome, by contrast, is removed outright.
        assertEquals(0, rules(key).size());
        assertEquals(0, home.pause().resume().get().<LinearLayout>findViewById(list).getChildCount());
    }

    /**
     * Requires exactly one rule and compares its keywordstr and the named text field as strings.
     */
    private static void assertRule(String key, String keywordstr, String name, String value) {
        JsonArray rules = rules(key);
        assertEquals(1, rules.size());
        assertEquals(keywordstr, rules.get(0).getAsJsonObject().get("keywordstr").getAsString());
        assertEquals(value, rules.get(0).getAsJsonObject().get(name).getAsString());
    }

    private static JsonArray rules(String key) {
        // Gson returns null for a null string, so calling this on a key never written throws a
        // NullPointerException; callers use it only after a successful save.
        return new Gson().fromJson(SharedUtil.getString(key), JsonObject.class).getAsJsonArray("info");
    }

    /** Opens a form directly, enters the entries and text, and taps save. */
    private static Activity save(Class<? extends Activity> c, int field, String text, String... entries) {
        // Built with no Intent extras, so the screen opens as a fresh add form.
        Activity form = Robolectric.buildActivity(c).setup().get();
        for (String entry : entries) {
            enter(form, entry);
        }
        ((TextView) form.findViewById(field)).setText(text);
        click(form.findViewById(R.id.save));
        return form;
    }

    /** Adds one keyword through the add item's dialog, or one HH:mm time through the time picker. */
    private static void enter(Activity form, String entry) {
        RecyclerView rv = form.findViewById(R.id.rv);
        // The last adapter position is the add item, after all the entries. Clicking it shows
        // either a TimePickerDialog or the keyword dialog, and the type of the latest dialog
        // decides how the entry is filled in.
        click(item(form, rv.getAdapter().getItemCount() - 1));
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog instanceof TimePickerDialog) {
            // "09:05" splits into hour 9 and minute 5; the expected "[09:05, 18:30]" means the
            // screen stores times zero-padded.
            String[] time = entry.split(":");
            ((TimePickerDialog) dialog).updateTime(Integer.parseInt(time[0]), Integer.parseInt(time[1]));
            click(((TimePickerDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE));
        } else {
            ((TextView) dialog.findViewById(R.id.edikeyword)).setText(entry);
            click(dialog.findViewById(R.id.confirm));
        }
    }

    private static View item(Activity form, int position) {
        RecyclerView rv = form.findViewById(R.id.rv);
        // A RecyclerView creates holders only during layout. Measuring 1080 wide with unbounded
        // height lays out every item, so the lookup finds any position rather than returning null
        // for items off screen.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        rv.layout(0, 0, 1080, rv.getMeasuredHeight());
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The screen the last one started, created with its Intent. */
    @SuppressWarnings("unchecked")
    private static Activity open(Activity from) {
        // The intent is popped from the queue, so each started screen can be opened once; if
        // nothing was started, intent is null and this throws.
        Intent intent = shadowOf(from).getNextStartedActivity();
        try {
            // The class is resolved by name, so the helper works for whichever form or view screen
            // was started.
            return Robolectric.buildActivity((Class<Activity>) Class.forName(intent.getComponent().getClassName()), intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new RuntimeException(e);
        }
    }

    private static void click(View view) {
        view.performClick();
        // Draining the main looper after each click runs posted work, such as showing dialogs and
        // updating lists, before the next assertion.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }
}
