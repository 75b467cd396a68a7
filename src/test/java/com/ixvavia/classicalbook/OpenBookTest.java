/*
 * Robolectric tests of what a tap on a book does. The tap is expected to copy the book's raw
 * resource to classicbook on external storage in the background, then start FBReader with that
 * file's absolute path in the "path" extra. awaitCopies drains the serial AsyncTask executor and
 * then the main looper, so the background copy and its main-thread follow-up have both run before
 * anything is checked. Other cases cover a file already present, an activity recreated mid-copy,
 * and storage that cannot take the file.
 */
package com.ixvavia.classicalbook;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Looper;

import java.io.File;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.geometerplus.android.fbreader.FBReader;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class OpenBookTest {

	/**
	 * JUnit makes a new test instance for each test, so every test gets its own freshly started
	 * launcher.
	 */
	private final MainActivity activity = Shelves.start();

	/** Taps a book as a user does and waits for the reader to be started. */
	private Intent tap(int page, int position) throws Exception {
		MyGridView shelf = Shelves.shelf(activity, page);
		// The position is passed as both the position and the item id.
		shelf.performItemClick(Shelves.spine(shelf, position), position, position);
		awaitCopies();
		Intent started = shadowOf(activity).getNextStartedActivity();
		assertNotNull("the reader was not started", started);
		return started;
	}

	/** Waits for the copy tasks started so far to end, then runs their last step. */
	private static void awaitCopies() throws Exception {
		CountDownLatch done = new CountDownLatch(1);
		// The serial executor runs one task at a time in the order queued, so this countdown runs
		// only after every task queued before it. The 10-second limit fails the test rather than
		// letting it hang.
		AsyncTask.SERIAL_EXECUTOR.execute(done::countDown);
		assertTrue(done.await(10, TimeUnit.SECONDS));
		// Running the main looper's pending messages performs the copy's main-thread step, such as
		// starting the reader or showing a toast.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static File book(String name) {
		// For example, book3.txt is expected at the external storage root under
		// classicbook/book3.txt.
		return new File(Environment.getExternalStorageDirectory(), "classicbook/" + name);
	}

	private void assertOpened(Intent started, File file) {
		assertEquals(FBReader.class.getName(), started.getComponent().getClassName());
		assertEquals(file.getAbsolutePath(), started.getStringExtra("path"));
	}

	/** A tap on a book not yet copied leaves its raw resource's bytes in the file the reader opens. */
	private void assertCopiedAndOpened(int page, int position, int rawId, String name) throws Exception {
		Intent started = tap(page, position);
		assertWhole(rawId, book(name));
		assertOpened(started, book(name));
	}

	private void assertWhole(int rawId, File file) throws Exception {
		try (InputStream in = activity.getResources().openRawResource(rawId)) {
			assertArrayEquals(in.readAllBytes(), Files.readAllBytes(file.toPath()));
		}
	}

	@Test
	public void tappingAChineseBookCopiesItAndOpensTheReader() throws Exception {
		// Positions count from 0 while raw names count from 1: Chinese position 2 is book3, and
		// Western position 49 is fbook50.
		assertCopiedAndOpened(0, 2, R.raw.book3, "book3.txt");
	}

	@Test
	public void tappingAWesternBookCopiesItAndOpensTheReader() throws Exception {
		assertCopiedAndOpened(1, 49, R.raw.fbook50, "fbook50.txt");
	}

	@Test
	public void aBookAlreadyThereOpensWithoutCopyingAgain() throws Exception {
		File file = book("book1.txt");
		file.getParentFile().mkdirs();
		// If the file's contents are still "changed" after the tap, the app skipped the copy
		// because the file already existed.
		Files.write(file.toPath(), "changed".getBytes(StandardCharsets.UTF_8));
		Intent started = tap(0, 0);
		assertEquals("changed", new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
		assertOpened(started, file);
	}

	/** Turning the screen while a book loads neither crashes nor leaves a broken book for later taps. */
	@Test
	public void aBookLeftWhileItLoadsIsStillCopiedWhole() throws Exception {
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		MyGridView shelf = Shelves.shelf(controller.get(), 0);
		shelf.performItemClick(Shelves.spine(shelf, 4), 4, 4);
		// The activity that received the tap is destroyed and rebuilt while the copy may still be
		// running. Only the finished file is checked, not a started reader.
		controller.recreate();
		awaitCopies();
		assertWhole(R.raw.book5, book("book5.txt"));
	}

	/** When the card cannot take a book, the user is told, and no reader opens on a missing file. */
	@Test
	public void aBookThatCannotBeCopiedIsNotOpened() throws Exception {
		// book("") resolves to the classicbook path itself. Writing an empty file there means no
		// book file can be created under it.
		Files.write(book("").toPath(), new byte[0]);
		MyGridView shelf = Shelves.shelf(activity, 1);
		shelf.performItemClick(Shelves.spine(shelf, 0), 0, 0);
		awaitCopies();
		assertNull(shadowOf(activity).getNextStartedActivity());
		assertEquals("书籍加载失败，请检查存储卡", ShadowToast.getTextOfLatestToast());
	}
}
