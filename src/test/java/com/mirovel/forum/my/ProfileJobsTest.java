/*
 * Tests, on Robolectric, the signed-in user's profile editing. It covers nickname, gender,
 * birthday and signature on the person-detail screen, the avatar through gallery pick, crop and
 * upload, and the make-friend profile with its photos, height, declaration and tags. Gallery and
 * album results are simulated with receiveResult, using PNG files written to the cache directory.
 * Started services are either run by AppHost.runServices or inspected as intents. One helper runs
 * the upload service by hand and then steps the main looper, because the save keeps reposting a
 * check until the upload ends.
 */
package com.mirovel.forum.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.IntentService;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.mirovel.forum.AppHost;
import com.mirovel.forum.MyApplication;
import com.mirovel.forum.R;
import com.mirovel.forum.activity.My.CharacterTagsActivity;
import com.mirovel.forum.activity.My.CropImageActivity;
import com.mirovel.forum.activity.My.DeclarationActivity;
import com.mirovel.forum.activity.My.EditPersonInfoActivity;
import com.mirovel.forum.activity.My.PersonDetailActivity;
import com.mirovel.forum.activity.My.RecordAudioActivity;
import com.mirovel.forum.activity.My.SignatureActivity;
import com.mirovel.forum.activity.photo.PhotoActivity;
import com.mirovel.forum.fragment.person.DataListFragment;
import com.mirovel.forum.service.UpLoadService;
import com.mirovel.forum.util.UserManager;
import com.mirovel.forum.wedgit.ThreeTextDialog;
import com.mirovel.forum.wedgit.TitledDialog;
import com.mirovel.forum.wedgit.dialog.AddRemarkDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;

/** My account info, my signature, my avatar. */
@RunWith(RobolectricTestRunner.class)
public class ProfileJobsTest {

    @Before
    public void setUp() {
        // Every test runs as the default account, freshly signed in.
        AppHost.device();
        AppHost.signIn();
    }

    private static Activity detail() {
        // Opens the person-detail screen. Calling it again gives a new instance that reloads the
        // saved values.
        return AppHost.open(new Intent(RuntimeEnvironment.getApplication(), PersonDetailActivity.class));
    }

    private static File photo(String name) throws Exception {
        // Writes a 120×80 solid-colour PNG into the cache directory and returns it, so pickers can
        // be given a real image file. Quality 100 has no effect on PNG, which is lossless, and the
        // try-with-resources block closes the stream before the path is used.
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        Bitmap bmp = Bitmap.createBitmap(120, 80, Bitmap.Config.ARGB_8888);
        bmp.eraseColor(0xff3366cc);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return photo;
    }

    @Test
    public void editsNicknameGenderAndBirthday() {
        Activity detail = detail();
        detail.findViewById(R.id.nickname_view).performClick();
        AddRemarkDialog name = (AddRemarkDialog) ShadowDialog.getLatestDialog();
        // Confirming an empty nickname must only raise a toast, leaving the dialog open for the
        // second try.
        name.getConfirmButton().performClick();
        assertEquals("昵称不能为空", ShadowToast.getTextOfLatestToast());
        name.getRemarkEdit().setText("老管");
        name.getConfirmButton().performClick();
        AppHost.settle(1000);
        assertEquals("老管", ((TextView) detail.findViewById(R.id.tv_nickname)).getText().toString());

        detail.findViewById(R.id.gender_view).performClick();
        ((ThreeTextDialog) ShadowDialog.getLatestDialog()).getSecondText().performClick();
        AppHost.settle(1000);
        assertEquals(2, UserManager.getInstance().getUserData().getGender());

        detail.findViewById(R.id.birthday_view).performClick();
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months are zero-based, so month 4 is May and shows as "1991/05/20".
        date.updateDate(1991, 4, 20);
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppHost.settle(1000);
        assertEquals("1991/05/20", ((TextView) detail.findViewById(R.id.tv_birthday)).getText().toString());

        // A fresh detail screen must show the nickname and birthday, so they were saved and not
        // just set on the views.
        String again = AppHost.texts(detail().getWindow().getDecorView());
        assertTrue(again, again.contains("老管") && again.contains("1991/05/20"));
    }

    @Test
    public void editsSignatureThatShowsOnMyHomepage() {
        Activity detail = detail();
        detail.findViewById(R.id.signature_view).performClick();
        Intent next = shadowOf(detail).getNextStartedActivity();
        assertEquals(SignatureActivity.class.getName(), next.getComponent().getClassName());
        Activity sign = AppHost.open(next);
        // The signature editor opens with the current signature already filled in.
        assertEquals("欢迎来到Mirovel论坛", ((EditText) sign.findViewById(R.id.edit_signature)).getText().toString());
        ((EditText) sign.findViewById(R.id.edit_signature)).setText("今天也要加油");
        sign.findViewById(R.id.btn_save).performClick();
        AppHost.settle(1000);
        assertTrue(sign.isFinishing());
        assertEquals("今天也要加油", ((TextView) detail.findViewById(R.id.tv_signature)).getText().toString());
        String home = My.texts(HomepageJobsTest.homepage(1));
        assertTrue(home, home.contains("今天也要加油"));
    }

    @Test
    public void changesAvatarFromGallery() throws Exception {
        File photo = photo("me.png");
        Activity detail = detail();
        detail.findViewById(R.id.avatar_view).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        picker.findViewById(R.id.btn_open_photo_gallery).performClick();
        Intent pick = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // The pick result carries the PNG's file URI, and the screen answers by starting the crop
        // screen.
        shadowOf(detail).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        Intent crop = shadowOf(detail).getNextStartedActivity();
        assertEquals(CropImageActivity.class.getName(), crop.getComponent().getClassName());
        Activity cropper = AppHost.open(crop);
        cropper.findViewById(R.id.tv_confirm).performClick();
        assertTrue(cropper.isFinishing());
        // The cropper's own result code and intent are passed back to the detail screen, as the
        // system would deliver them.
        shadowOf(detail).receiveResult(crop, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());
        // The avatar upload runs as a service, so services run first and the settle lets the
        // success toast and new face URL arrive.
        AppHost.runServices();
        AppHost.settle(2000);
        assertEquals("上传头像成功", ShadowToast.getTextOfLatestToast());
        String face = UserManager.getInstance().getFaceUrl();
        assertTrue(face, face.contains("/files/"));
    }

    @Test
    public void savesTheFirstFriendPhotoAsMyAvatarWhenAskedTo() throws Exception {
        Activity detail = detail();
        detail.findViewById(R.id.btn_next).performClick();
        Activity edit = My.next(detail, EditPersonInfoActivity.class);
        Intent pick = pickFromAlbum(edit);
        // The selected image is added to the application's shared selection list, and the result
        // is returned with an empty intent, so the screen reads the photo from that list.
        MyApplication.getmSeletedImg().add(photo("friend.png").getPath());
        shadowOf(edit).receiveResult(pick, Activity.RESULT_OK, new Intent());
        ((TitledDialog) ShadowDialog.getLatestDialog()).getOkButton().performClick(); // also as my avatar
        tap(edit, R.id.rl_stature);
        ListView heights = ShadowDialog.getLatestDialog().findViewById(R.id.lv_content);
        // Item 3 of the height list is picked, which the later test shows as "160CM".
        heights.performItemClick(heights.getChildAt(3), 3, 3);
        // Drains the services started so far, so the next started service is the one the save
        // starts.
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService() != null) {
        }

        edit.findViewById(R.id.ll_save).performClick();
        Intent upload = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        // With the avatar option chosen, the save's first upload has type 7 and comes from the
        // edit flow.
        assertEquals("the photo goes up as the avatar first", 7, upload.getIntExtra("type", 0));
        assertEquals("type_edit", upload.getStringExtra("from_type"));
    }

    /** Taps the photo grid's add tile and, in the dialog, the album: the album screen's intent. */
    private static Intent pickFromAlbum(Activity edit) {
        // The grid's first child is the add tile, which reacts to a touch down and up at its
        // centre rather than to performClick. The up event comes 50 ms after the down.
        RecyclerView grid = edit.findViewById(R.id.rv_content);
        View add = grid.getChildAt(0);
        float x = add.getLeft() + add.getWidth() / 2f, y = add.getTop() + add.getHeight() / 2f;
        grid.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        grid.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, x, y, 0));
        // The album option is found by its label in the dialog, and the intent started for it is
        // returned.
        My.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "从相册选择");
        Intent pick = shadowOf(edit).getNextStartedActivity();
        return pick;
    }

    /** A tap, and the moment before the next (a bound click ignores one that follows at once). */
    private static void tap(Activity a, int id) {
        // The 300 ms settle keeps a following tap from landing at once and being dropped.
        a.findViewById(id).performClick();
        AppHost.settle(300);
    }

    /**
     * Saves while the screen polls for its photo's upload with a message that posts itself again at once, which the host's
     * idle never gets past: the upload service, then the main looper's tasks one by one, as on a device, till the polling ends.
     */
    private static void saveWhileUploading(Activity edit) {
        edit.findViewById(R.id.ll_save).performClick();
        // The save's started upload intent is handed to a manually built UpLoadService. Its
        // protected onHandleIntent is called by reflection, so the upload finishes synchronously
        // before the looper is stepped.
        Intent upload = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        IntentService service = Robolectric.buildIntentService(UpLoadService.class, upload).get();
        service.onCreate();
        ReflectionHelpers.callInstanceMethod(service, "onHandleIntent", ReflectionHelpers.ClassParameter.from(Intent.class, upload));
        ShadowLooper main = shadowOf(Looper.getMainLooper());
        // Runs one main-looper task at a time until the queue is idle, with 20 seconds of
        // wall-clock time as the limit. The assertion then fails if the polling has not ended by
        // then.
        for (long end = System.currentTimeMillis() + 20000; !main.isIdle() && System.currentTimeMillis() < end; ) {
            main.runOneTask();
        }
        assertTrue("the save still waits for the photo's upload", main.isIdle());
        AppHost.settle(3000);
    }

    @Test
    public void completesTheMakeFriendProfile() throws Exception {
        Activity detail = detail();
        detail.findViewById(R.id.btn_next).performClick();
        Activity edit = My.next(detail, EditPersonInfoActivity.class);
        // The save checks for a photo first and then for height. Each save below confirms that the
        // earlier check now passes and the next one fails.
        tap(edit, R.id.ll_save);
        assertEquals("交友照片没有上传哦！", ShadowToast.getTextOfLatestToast());

        // a photo from the album, through the grid's add tile
        Intent pick = pickFromAlbum(edit);
        assertEquals(PhotoActivity.class.getName(), pick.getComponent().getClassName());
        MyApplication.getmSeletedImg().add(photo("friend.png").getPath());
        shadowOf(edit).receiveResult(pick, Activity.RESULT_OK, new Intent());
        ((TitledDialog) ShadowDialog.getLatestDialog()).getCancelButton().performClick(); // not as my avatar
        tap(edit, R.id.ll_save);
        assertEquals("身高没有填写哦！", ShadowToast.getTextOfLatestToast());

        tap(edit, R.id.rl_stature);
        ListView heights = ShadowDialog.getLatestDialog().findViewById(R.id.lv_content);
        heights.performItemClick(heights.getChildAt(3), 3, 3);
        // Item 3 of the height list shows as "160CM".
        assertEquals("160CM", ((TextView) edit.findViewById(R.id.tv_stature)).getText().toString());

        tap(edit, R.id.rl_declaration);
        Activity declaration = My.next(edit, DeclarationActivity.class);
        ((EditText) declaration.findViewById(R.id.et_declaration)).setText("想找个一起爬山的人");
        // Finishing the declaration screen passes its text back to the edit screen's description
        // field.
        tap(declaration, R.id.rl_finish);
        assertEquals("想找个一起爬山的人", ((TextView) edit.findViewById(R.id.tv_description_content)).getText().toString());

        tap(edit, R.id.ll_tags);
        Activity tags = My.next(edit, CharacterTagsActivity.class);
        My.tap(tags.getWindow().getDecorView(), "幽默");
        tags.findViewById(R.id.tv_save).performClick();
        AppHost.settle(1000);
        assertTrue(tags.isFinishing());

        saveWhileUploading(edit);
        ((TitledDialog) ShadowDialog.getLatestDialog()).getCancelButton().performClick(); // no share to pai
        assertTrue(edit.isFinishing());

        Activity home = HomepageJobsTest.homepage(1);
        String friend = AppHost.texts(My.fragment(home, DataListFragment.class).getView());
        // Homepage 1 must show the declaration, the chosen tag and a count of one photo, and its
        // text must include the make-friend label.
        assertTrue(friend, friend.contains("想找个一起爬山的人") && friend.contains("幽默") && friend.contains("共1张"));
        assertTrue(My.texts(home).contains("交友"));
    }

    @Test
    public void opensTheVoiceRecorderWithoutAClip() {
        Activity record = AppHost.open(new Intent(RuntimeEnvironment.getApplication(), RecordAudioActivity.class));
        // With no recorded clip, the description text is visible and the delete control is hidden.
        assertEquals(View.VISIBLE, record.findViewById(R.id.tv_description).getVisibility());
        assertEquals(View.GONE, record.findViewById(R.id.ll_delete).getVisibility());
    }
}
