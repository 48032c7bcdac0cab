/*
 * These Robolectric tests hand tokens and data maps to MyFcmListenerService and check what it
 * stores in Paper, posts on the application event bus and shows through NotificationManager. setUp
 * creates the service and registers this test, so token changes and push commands are recorded as
 * strings in events, in order of arrival. receive builds a message from key/value pairs on top of
 * a default appId. It returns every notification shown so far, not just the new one.
 */
package de.tellavio.fcm;

import static android.app.Notification.DEFAULT_SOUND;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;

import com.google.firebase.messaging.RemoteMessage;

import de.lorvenix.gba.GbaApplication;
import de.lorvenix.gba.Portal;
import de.lorvenix.gba.component.SplashScreen;
import de.lorvenix.gba.event.PushTokenChangedEvent;
import de.lorvenix.gba.push.PushCommand;

import io.paperdb.Paper;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.*;
import java.util.concurrent.*;

import javax.imageio.ImageIO;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MyFcmListenerServiceTest {

    private final List<Object> events = new ArrayList<>();
    private MyFcmListenerService service;
    private NotificationManager nm;

    @Before
    public void setUp() {
        // The last test writes false to this flag, so it is removed first to let each test start
        // with no stored choice.
        Paper.book().delete("push_messages_accepted");
        service = Robolectric.setupService(MyFcmListenerService.class);
        nm = service.getSystemService(NotificationManager.class);
        GbaApplication.instance.getEventBus().register(this);
    }

    public void onEvent(PushTokenChangedEvent e) {
        events.add(e.token);
    }

    public void onEvent(PushCommand c) {
        events.add(c.getCommand() + "/" + c.getComponentId());
    }

    /**
     * The image test posts a latch here, and the bus then holds its background thread until the
     * latch counts down or 10 seconds pass.
     */
    public void onEventBackgroundThread(CountDownLatch hold) throws InterruptedException {
        hold.await(10, TimeUnit.SECONDS);
    }

    private List<Notification> receive(String... kv) {
        // The map is copied into a HashMap because Map.of is immutable. This lets a later pair
        // override the default appId, as receive("appId", "demo", ...) does.
        Map<String, String> data = new HashMap<>(Map.of("appId", "voehringer"));
        // Arguments are read two at a time, so an odd count throws ArrayIndexOutOfBoundsException.
        for (int i = 0; i < kv.length; i += 2) {
            data.put(kv[i], kv[i + 1]);
        }
        service.onMessageReceived(new RemoteMessage(data));
        return shadowOf(nm).getAllNotifications();
    }

    @Test
    public void newTokenIsKeptAndPosted() {
        service.onNewToken("tok1");
        assertEquals("tok1", Paper.book("config").read("pushToken"));
        assertEquals(List.of("tok1"), events);
    }

    @Test
    public void messageShowsNotificationThatOpensItsComponent() {
        // A full message: badge "3" gives number 3, a sound key turns on the default sound, and a
        // chatChannelId is stored and selects the "chat" channel.
        Notification n = receive("message", "Hallo", "componentId", "news", "chatChannelId", "c1", "badge", "3", "sound", "ding").get(0);
        assertEquals("Vöhringer", shadowOf(n).getContentTitle());
        assertEquals("Hallo", shadowOf(n).getContentText());
        Intent open = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(SplashScreen.class.getName(), open.getComponent().getClassName());
        assertEquals("news", open.getStringExtra("componentId"));
        assertEquals("c1", Paper.book("pushNotificationInput").read("chatChannelId"));
        assertEquals(3, n.number);
        assertTrue((n.defaults & DEFAULT_SOUND) != 0);
        assertEquals("chat", n.getChannelId());

        // A later message opening "start" must leave the first notification's intent still
        // pointing at "news".
        receive("message", "Neu", "componentId", "start");
        assertEquals("news", shadowOf(n.contentIntent).getSavedIntent().getStringExtra("componentId"));
        // Clears the shown notifications, so get(0) below is the next one shown.
        nm.cancelAll();
        // With badge "x", which is not a number, the number is 0. With no sound key there is no
        // default sound, and with no chatChannelId the "messages" channel is used.
        n = receive("message", "Hi", "badge", "x").get(0);
        assertEquals("Hi", shadowOf(n).getContentText());
        assertEquals(0, n.number);
        assertEquals(0, n.defaults & DEFAULT_SOUND);
        assertEquals("messages", n.getChannelId());
    }

    @Test
    public void imageIsLoadedIntoTheNotificationOffTheMainThread() throws Exception {
        File png = File.createTempFile("pic", ".png");
        ImageIO.write(new BufferedImage(4, 3, BufferedImage.TYPE_INT_RGB), "png", png);
        CountDownLatch hold = new CountDownLatch(1);
        GbaApplication.instance.getEventBus().post(hold);
        // While the bus thread is held, the notification with the 4×3 image cannot have appeared
        // yet. After release, its big picture must be 4 pixels wide.
        assertTrue(receive("message", "Bild", "imageUrl", png.toURI().toString()).isEmpty());
        hold.countDown();
        Notification n = Portal.await(() -> shadowOf(nm).getAllNotifications().stream().findFirst().orElse(null));
        assertEquals("Bild", shadowOf(n).getContentText());
        assertEquals(4, shadowOf(n).getBigPicture().getWidth());
    }

    @Test
    public void commandsOtherAppsAndSwitchedOffShowNothing() {
        // A "command" key, even with an empty value, turns the message into a command: message and
        // componentId are posted as "reload/news" and nothing is shown.
        assertTrue(receive("command", "", "message", "reload", "componentId", "news").isEmpty());
        assertEquals(List.of("reload/news"), events);
        // The appId "demo" overrides the default, and the message is ignored.
        assertTrue(receive("appId", "demo", "message", "Hallo").isEmpty());
        Paper.book().write("push_messages_accepted", false);
        assertTrue(receive("message", "Hallo").isEmpty());
    }
}
