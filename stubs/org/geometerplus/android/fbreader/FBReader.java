// Stand-in for the FBReader e-book reader, another program that no registry serves: it only shows
// the text of the file named by the "path" extra, scrollable.
package org.geometerplus.android.fbreader;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ScrollView;
import android.widget.TextView;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

public class FBReader extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TextView text = new TextView(this);
		try {
			// This stub reads the whole file as UTF-8 plain text, while the real FBReader parses
			// e-book formats such as EPUB.
			byte[] book = Files.readAllBytes(Paths.get(getIntent().getStringExtra("path")));
			text.setText(new String(book, StandardCharsets.UTF_8));
		} catch (IOException e) {
			text.setText(e.toString());
		}
		ScrollView scroll = new ScrollView(this);
		scroll.addView(text);
		setContentView(scroll);
	}
}
