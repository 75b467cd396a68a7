package com.ixvavia.classicalbook;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.os.Looper;

import java.io.File;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.geometerplus.android.fbreader.FBReader;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class OpenBookTest {

	private final MainActivity activity = Shelves.start();

	/** Taps a book as a user does and waits for the reader to be started. */
	private Intent tap(int page, int position) throws Exception {
		MyGridView shelf = Shelves.shelf(activity, page);
		shelf.performItemClick(Shelves.spine(shelf, position), position, position);
		for (int i = 0; i < 200; i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
			Intent started = shadowOf(activity).getNextStartedActivity();
			if (started != null) {
				return started;
			}
		}
		throw new AssertionError("the reader was not started");
	}

	private static File book(String name) {
		return new File(Environment.getExternalStorageDirectory(), "classicbook/" + name);
	}

	private void assertOpened(Intent started, File file) {
		assertEquals(FBReader.class.getName(), started.getComponent().getClassName());
		assertEquals(file.getAbsolutePath(), started.getStringExtra("path"));
	}

	/** A tap on a book not yet copied leaves its raw resource's bytes in the file the reader opens. */
	private void assertCopiedAndOpened(int page, int position, int rawId, String name) throws Exception {
		Intent started = tap(page, position);
		File file = book(name);
		try (InputStream in = activity.getResources().openRawResource(rawId)) {
			assertArrayEquals(in.readAllBytes(), Files.readAllBytes(file.toPath()));
		}
		assertOpened(started, file);
	}

	@Test
	public void tappingAChineseBookCopiesItAndOpensTheReader() throws Exception {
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
		Files.write(file.toPath(), "changed".getBytes(StandardCharsets.UTF_8));
		Intent started = tap(0, 0);
		assertEquals("changed", new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
		assertOpened(started, file);
	}
}
