/*
 * Robolectric test, in native graphics mode so bitmaps hold real pixels. It writes a two-colour
 * PNG to the cache and feeds it to PerInfoActivity as a gallery result. It then drives the
 * ImageCropActivity the profile starts: dragging the crop square to the right and confirming. The
 * saved avatar is read back from the local user, and its size and colours show which part of the
 * picture was kept. Destroying the profile then starts UserInfoService, which is run by hand; the
 * bytes StubServer received under the avatar key must match the saved file.
 */
package com.dravinix.memory_butler;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;

import com.dravinix.memory_butler.Activity.ImageCropActivity;
import com.dravinix.memory_butler.Activity.PerInfoActivity;
import com.dravinix.memory_butler.Beans.greenDao.UserBean;
import com.dravinix.memory_butler.Service.UserInfoService;
import com.dravinix.memory_butler.Utils.ImageUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

/**
 * An avatar picked from the gallery is cropped square and handed to the profile (real
 * pixels); closing the profile uploads it to the server stand-in under its key.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AvatarCropTest extends AppProcess {

    @Test
    public void theDraggedSquareIsSavedGivenToTheProfileAndUploaded() throws Exception {
        TestApp.server();
        logInAsDemo();
        // 300 x 200: red left of x = 150, blue right of it.
        Bitmap picture = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(picture);
        canvas.drawColor(Color.RED);
        Paint blue = new Paint();
        blue.setColor(Color.BLUE);
        canvas.drawRect(150, 0, 300, 200, blue);
        // The PNG is written at quality 100 to the app's cache dir, so its file Uri can go back to
        // the profile as the gallery result.
        File picked = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(picked)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }

        // A controller is kept because the upload only starts once the profile is destroyed, at
        // the end of the test.
        ActivityController<PerInfoActivity> controller = Robolectric.buildActivity(PerInfoActivity.class).setup();
        PerInfoActivity profile = controller.get();
        profile.findViewById(R.id.per_rv_head).performClick();
        PopupWindow photo = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        photo.getContentView().findViewById(R.id.popup_photo_tv_gallery).performClick();
        ShadowActivity shadowProfile = shadowOf(profile);
        ShadowActivity.IntentForResult gallery = shadowProfile.getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, gallery.intent.getAction());
        // The gallery result goes back as a file Uri in the result intent's data, the form the
        // profile reads after ACTION_PICK.
        shadowProfile.receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        Intent crop = shadowProfile.getNextStartedActivityForResult().intent;
        // The crop screen is built by hand from the intent the profile queued, since Robolectric
        // only records the start.
        ImageCropActivity cropper = Robolectric.buildActivity(ImageCropActivity.class, crop).setup().get();

        View square = cropper.findViewById(R.id.crop_view);
        // The move is the view's full width, more than the room the square has, so the square ends
        // at the right edge.
        drag(square, square.getWidth() / 2f, square.getHeight() / 2f, square.getWidth());
        TestApp.click(cropper.findViewById(R.id.toolbar_tv_title_right_text));

        assertTrue(cropper.isFinishing());
        UserBean user = session.getUserBeanDao().loadAll().get(0);
        assertEquals("file://" + user.getImage_path(), user.getLocal_image());
        assertEquals(2, user.getUpType());
        // Before the upload the test expects up type 2 and isQiNiu 2; the wait below expects
        // isQiNiu to become 1.
        assertEquals(2, user.getIsQiNiu());
        Bitmap avatar;
        try (FileInputStream in = new FileInputStream(user.getImage_path())) {
            avatar = BitmapFactory.decodeStream(in);
        }
        assertEquals(200, avatar.getWidth());
        // A 200 × 200 result keeps the picture's full 200-pixel height as the side of the square.
        assertEquals(200, avatar.getHeight());
        // Dragged to the right end: the picture's x 100..300, so red up to x 50 and blue beyond
        // (centred, the colours would change at x 100).
        assertTrue(Color.red(avatar.getPixel(30, 100)) > 200 && Color.blue(avatar.getPixel(30, 100)) < 60);
        assertTrue(Color.blue(avatar.getPixel(70, 100)) > 200 && Color.red(avatar.getPixel(70, 100)) < 60);

        controller.pause().stop().destroy();
        Robolectric.buildService(UserInfoService.class, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService())
                .create().startCommand(0, 1);
        TestApp.waitFor("the avatar's upload", () -> user.getIsQiNiu() == 1);
        // The uploaded bytes are compared with ImageUtil's bytes for the saved file, fetched back
        // from StubServer under the user's avatar key.
        assertArrayEquals(ImageUtil.bitmapToByte(user.getImage_path()), TestApp.media(user.getAvatar()));
    }

    private static void drag(View view, float x, float y, float dx) {
        long now = SystemClock.uptimeMillis();
        // Down, move and up go to the same view 10 ms apart, all with meta state 0, so it sees one
        // complete drag.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_MOVE, x + dx, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 20, MotionEvent.ACTION_UP, x + dx, y, 0));
    }
}
