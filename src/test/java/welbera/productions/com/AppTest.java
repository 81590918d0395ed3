/*
 * Robolectric tests drive Activity0 through its own views and check what it shows, writes and
 * starts. Before each test, start() builds a fresh, resumed activity whose media player can play.
 * The helpers then set text, move the seek bar, release a touch on the save button and read files
 * back from the external storage root. The assertions cover span colours, saved file contents and
 * names, toast texts, the switch's labels, pixels drawn by the About and Help screens, and the
 * exit status.
 */
package welbera.productions.com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Environment;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;

import java.io.File;
import java.nio.file.Files;
import java.security.Permission;
import java.sql.Timestamp;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import welbera.productions.inc.R;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppTest {
	/**
	 * Replaced before every test, so no test sees views or files touched by another through this
	 * reference.
	 */
	Activity0 activity;

	@Before
	public void start() {
		// Gives every data source a 200 ms duration and no preparation delay, so the player the
		// activity sets up can be prepared and reported as playing.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(200, 0));
		activity = Robolectric.buildActivity(Activity0.class).setup().get();
	}

	EditText field(int id) {
		return (EditText) activity.findViewById(id);
	}

	/**
	 * Setting progress in code does not end a tracking gesture, so the stop-tracking callback is
	 * called by hand to make the activity act on the new position.
	 */
	void seek(int progress) {
		SeekBar bar = (SeekBar) activity.findViewById(R.id.seekBar1);
		bar.setProgress(progress);
		shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
	}

	void touchSave() {
		// Sends only a release event at the view's corner; no click is performed, so the save runs
		// only if the button reacts to ACTION_UP itself.
		activity.findViewById(R.id.button1).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
	}

	File saved(String name) {
		return new File(Environment.getExternalStorageDirectory(), name);
	}

	String read(String name) throws Exception {
		return new String(Files.readAllBytes(saved(name).toPath()));
	}

	void fill(String p1, String p2, String p3, String name) {
		field(R.id.editText1).setText(p1);
		field(R.id.editText2).setText(p2);
		field(R.id.editText3).setText(p3);
		field(R.id.editText4).setText(name);
	}

	/**
	 * Returns the colour of the first foreground span covering the single character at index, or 0
	 * when none does, so 0 means uncoloured in the assertions.
	 */
	int colourAt(TextView view, int index) {
		ForegroundColorSpan[] spans = ((Spanned) view.getText()).getSpans(index, index + 1, ForegroundColorSpan.class);
		return spans.length == 0 ? 0 : spans[0].getForegroundColor();
	}

	@Test
	public void opensWithLayoutTitleFontAndMenu() {
		Typeface title = ((TextView) activity.findViewById(R.id.textView1)).getTypeface();
		// A null or default typeface would mean the title's custom font was never applied.
		assertTrue(title != null && title != Typeface.DEFAULT);
		Menu menu = new RoboMenu(activity);
		assertTrue(activity.onCreateOptionsMenu(menu));
		assertEquals("About", menu.findItem(R.id.item1).getTitle());
		assertEquals("Help", menu.findItem(R.id.item2).getTitle());
		assertEquals("Exit", menu.findItem(R.id.item3).getTitle());
	}

	@Test
	public void paragraphsShowSentenceMarksInCyan() {
		for (int id : new int[] {R.id.editText1, R.id.editText2, R.id.editText3}) {
			EditText text = field(id);
			// Only positions 2, 6 and 10 hold sentence marks, so only they may be cyan; every
			// letter and space must have no span.
			text.setText("Hi. Ok? Go!");
			for (int i = 0; i < text.length(); i++)
				assertEquals(".?!".indexOf(text.getText().charAt(i)) >= 0 ? Color.CYAN : 0, colourAt(text, i));
		}
	}

	@Test
	public void nameShowsForbiddenCharactersInRed() {
		EditText name = field(R.id.editText4);
		// Forbidden characters sit at the odd positions 1 to 13 and must be red, while the letters
		// between them stay uncoloured.
		name.setText("a:b?c*d/e\\f|g\"h");
		for (int i = 0; i < name.length(); i++)
			assertEquals(":?*/\\|\"".indexOf(name.getText().charAt(i)) >= 0 ? Color.RED : 0, colourAt(name, i));
	}

	@Test
	public void typingKeepsSpacesLineBreaksMarkupAndTheCursor() {
		for (int id : new int[] {R.id.editText1, R.id.editText2, R.id.editText3, R.id.editText4}) {
			EditText text = field(id);
			// Inserting one character at a time at the cursor mimics typing, so any re-colouring
			// after each key must not collapse the double space, drop the newline, turn the tags
			// or entity into markup, or move the cursor back.
			for (char c : " Hi  there\n<b>x</b> &amp;".toCharArray())
				text.getText().insert(text.getSelectionStart(), String.valueOf(c));
			assertEquals(" Hi  there\n<b>x</b> &amp;", text.getText().toString());
			assertEquals(text.length(), text.getSelectionStart());
		}
	}

	@Test
	public void seekBarPicksOneParagraphToSaveAtTheTimeOfSaving() throws Exception {
		fill("one", "two", "three", "notes");
		// Each row is progress, expected file, expected contents and the paragraph number in the
		// toast; 32 and 33 fall on either side of the first boundary, and 66 lands in the third
		// paragraph's range.
		String[][] picks = {{"32", "notes.txt", "one", "1"}, {"33", "notes_2.txt", "two", "2"}, {"66", "notes_3.txt", "three", "3"}};
		for (String[] pick : picks) {
			seek(Integer.parseInt(pick[0]));
			Thread.sleep(2);
			// The clock is read just before the touch, so a stamp no earlier than this proves it
			// was taken when saving rather than when seeking or starting.
			long before = System.currentTimeMillis();
			touchSave();
			// The file holds the paragraph, then the marker, then a stamp in the form
			// Timestamp.valueOf parses.
			String[] saved = read(pick[1]).split("\nFile created on: ");
			assertEquals(pick[2], saved[0]);
			assertTrue(Timestamp.valueOf(saved[1]).getTime() >= before);
			assertEquals("Only file " + pick[3] + " saved.", ShadowToast.getTextOfLatestToast());
			assertTrue(activity.player.isPlaying());
		}
	}

	@Test
	public void emptyChosenParagraphWritesNothing() {
		fill("one", "two", "", "notes");
		// 90 picks the third paragraph, which is empty here, so no notes_3.txt may appear.
		seek(90);
		touchSave();
		assertFalse(saved("notes_3.txt").exists());
		assertEquals("Don't create empty files.Save planet :p", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void emptyOrForbiddenNamesWriteNothing() {
		fill("one", "two", "three", "");
		// With an empty name the save is refused before any file name is built.
		touchSave();
		assertEquals("Please enter a name before saving!", ShadowToast.getTextOfLatestToast());
		for (String bad : new String[] {":", "?", "*", "\"", "|", "\\", "/"}) {
			field(R.id.editText4).setText("a" + bad);
			touchSave();
			assertFalse(saved("a" + bad + ".txt").exists());
			assertEquals("The characters : ? / and * are not allowed in file names!", ShadowToast.getTextOfLatestToast());
		}
		// An empty root shows that none of the refused saves wrote under any other name either.
		assertEquals(0, Environment.getExternalStorageDirectory().list().length);
	}

	@Test
	public void switchChangesModeAndLabel() {
		Switch mode = (Switch) activity.findViewById(R.id.switch1);
		Button button = (Button) activity.findViewById(R.id.button1);
		// setChecked fires the switch's listener, so each toast and label change comes from the
		// mode change itself.
		mode.setChecked(true);
		assertEquals("Mode changed to save all files.", ShadowToast.getTextOfLatestToast());
		assertEquals("S a v e     A l l", button.getText().toString());
		mode.setChecked(false);
		assertEquals("Mode changed to save individual versions only.", ShadowToast.getTextOfLatestToast());
		assertEquals("Save Favourites", button.getText().toString());
	}

	@Test
	public void saveAllWritesThreeFilesOnlyWhenAllAreFilled() throws Exception {
		((Switch) activity.findViewById(R.id.switch1)).setChecked(true);
		fill("one", "", "three", "notes");
		touchSave();
		assertEquals("Cannot save all.Some paragraphs are still empty!", ShadowToast.getTextOfLatestToast());
		// One empty paragraph blocks all three files, not just the empty one.
		assertEquals(0, Environment.getExternalStorageDirectory().list().length);

		field(R.id.editText2).setText("two");
		touchSave();
		// Dropping the three characters of "one" leaves the marker and stamp, which must match the
		// other two files exactly, so one stamp is shared by the whole save. Save-all names are
		// notes, notes2 and notes3, without the underscore of single saves.
		String stamp = read("notes.txt").substring(3);
		assertTrue(stamp.startsWith("\nFile created on: "));
		assertEquals("two" + stamp, read("notes2.txt"));
		assertEquals("three" + stamp, read("notes3.txt"));
		assertEquals("All files saved successfully!", ShadowToast.getTextOfLatestToast());
		assertTrue(activity.player.isPlaying());
	}

	Bitmap drawable(int id) {
		return BitmapFactory.decodeResource(activity.getResources(), id);
	}

	@Test
	public void aboutBouncesTheChickUnderTheAboutLayer() {
		// Robolectric records the started intent instead of launching it, so the About activity is
		// built here from that intent.
		shadowOf(activity).clickMenuItem(R.id.item1);
		Intent started = shadowOf(activity).getNextStartedActivity();
		assertEquals(About.class.getName(), started.getComponent().getClassName());
		AboutView view = (AboutView) ((android.view.ViewGroup) Robolectric.buildActivity(About.class, started).setup().get()
				.findViewById(android.R.id.content)).getChildAt(0);
		// Drawing needs a laid-out size; 400 by 300 sets the edges the chick bounces off.
		view.layout(0, 0, 400, 300);
		Bitmap screen = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(screen);
		// {x, y, x step, y step, sprite after the frame, x after, y after}
		int[][] frames = {{151, 10, 1, 1, R.drawable.chick2, 150, 11}, {0, 10, -1, 1, R.drawable.chick, 1, 11},
				{10, 135, 1, 1, R.drawable.chick3, 11, 134}, {10, 0, 1, -1, R.drawable.chick4, 11, 1}};
		// Each frame starts on one edge moving outward. After one draw, that axis's step is
		// reversed before moving, and the sprite changes. For example, x 151 with step 1 ends at
		// 150 showing chick2, and y 135 with step 1 ends at 134 showing chick3.
		for (int[] frame : frames) {
			view.x = frame[0];
			view.y = frame[1];
			view.xi = frame[2];
			view.yi = frame[3];
			view.draw(canvas);
			assertEquals(drawable(frame[4]).getPixel(125, 83), view.chickSprite.getPixel(125, 83));
			assertEquals(frame[5], (int) view.x);
			assertEquals(frame[6], (int) view.y);
		}
		// The same canvas took all four draws. The About image's pixel (100, 50) is found at (200,
		// 150), so it is drawn offset by (100, 100) over the chick.
		assertEquals(drawable(R.drawable.about).getPixel(100, 50), screen.getPixel(200, 150));
		// The last frame drew the sprite at its pre-step position (10, 0), so its pixel (125, 83)
		// shows at screen (135, 83).
		assertEquals(view.chickSprite.getPixel(125, 83), screen.getPixel(135, 83));
	}

	@Test
	public void helpDrawsTheHelpImageCentred() {
		shadowOf(activity).clickMenuItem(R.id.item2);
		Intent started = shadowOf(activity).getNextStartedActivity();
		assertEquals(Help.class.getName(), started.getComponent().getClassName());
		View view = ((android.view.ViewGroup) Robolectric.buildActivity(Help.class, started).setup().get()
				.findViewById(android.R.id.content)).getChildAt(0);
		view.layout(0, 0, 320, 480);
		Bitmap screen = Bitmap.createBitmap(320, 480, Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(screen));
		// The Help image's pixel (0, 190) appears at (20, 240), an offset of (20, 50); the column
		// left of it stays transparent.
		assertEquals(drawable(R.drawable.help).getPixel(0, 190), screen.getPixel(20, 240));
		assertEquals(0, screen.getPixel(19, 240));
	}

	@Test
	public void exitEndsTheProcessWithStatusOne() {
		SecurityManager before = System.getSecurityManager();
		int[] status = {-1};
		// Allowing every other permission lets the original manager be restored afterwards.
		// checkExit records the status and throws, so System.exit cannot stop the test JVM.
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkPermission(Permission permission) {
			}

			@Override
			public void checkExit(int code) {
				status[0] = code;
				throw new SecurityException("exit");
			}
		});
		try {
			shadowOf(activity).clickMenuItem(R.id.item3);
		} catch (SecurityException expected) {
		} finally {
			System.setSecurityManager(before);
		}
		assertEquals(1, status[0]);
	}
}
