package com.cynero.download.wedgit.notify;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;

import com.cynero.base.BaseApp;
import com.jeffmony.downloader.model.VideoTaskItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApp.class)
public class NotificationHelperTest {

    @Test
    public void progressNotificationIsPostedUnderTheTasksId() {
        Context context = RuntimeEnvironment.getApplication();
        VideoTaskItem task = new VideoTaskItem("http://127.0.0.1/video.mp4");
        task.setMName("video.mp4");
        task.setDownloadCreateTime(1700000012345L);
        task.setTaskState(3);
        task.setPercent(40);

        NotificationHelper.Companion.getInstance().updateProgressNotification(context, task);

        NotificationManager manager = context.getSystemService(NotificationManager.class);
        assertNotNull(shadowOf(manager).getNotification(12345));
    }
}
