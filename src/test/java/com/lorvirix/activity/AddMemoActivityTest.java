/*
 * Exercises creating, viewing and editing memos through MainActivity's memo list. AddMemoActivity
 * saves only when it handles the back key, so every scenario ends with back(). back() also
 * requires that the key is consumed and that the screen finishes. The list is then rendered again
 * from its adapter to read what was saved.
 */
package com.lorvirix.activity;

import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.example.lorvirix.R;
import com.lorvirix.AppStart;
import com.lorvirix.Host;
import com.lorvirix.main.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AddMemoActivityTest {

	private MainActivity main;
	private ListView list;

	@Before
	public void launch() {
		main = AppStart.launch();
		list = (ListView) main.findViewById(R.id.mone_lv);
	}

	private void back(AddMemoActivity memo) {
		// For the back key, onKeyDown must return true, meaning the activity handles the key
		// itself instead of the default behaviour.
		assertTrue(memo.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertTrue(memo.isFinishing());
	}

	private void add(String text) {
		AddMemoActivity memo = Host.open(main.findViewById(R.id.add_memo_btn), AddMemoActivity.class);
		((EditText) memo.findViewById(R.id.memo_et)).setText(text);
		back(memo);
	}

	/** Opens a listed memo, turns it into edit mode and types the text. */
	private AddMemoActivity change(int position, String text) {
		AddMemoActivity memo = Host.open(AppStart.rows(list)[position].findViewById(R.id.bg_rly), AddMemoActivity.class);
		memo.findViewById(R.id.change_btn).performClick();
		((EditText) memo.findViewById(R.id.memo_et)).setText(text);
		return memo;
	}

	private String shown(int position) {
		return AppStart.text(AppStart.rows(list)[position], R.id.memo_content_tv).toString();
	}

	@Test
	public void addedMemosAreListedAndEmptyOneIsNot() {
		add("买牛奶");
		add("周五交报告");
		// An empty memo is not saved, so three adds leave two rows, in the order they were
		// entered.
		add("");
		assertEquals(2, list.getAdapter().getCount());
		assertEquals("买牛奶", shown(0));
		assertEquals("周五交报告", shown(1));
	}

	@Test
	public void viewedMemoChangesInEditMode() {
		add("买牛奶");
		// Opening a memo from the list starts in view mode: the text shows in memo_tv and the
		// editor is hidden. Backing out leaves the memo unchanged.
		AddMemoActivity memo = Host.open(AppStart.rows(list)[0].findViewById(R.id.bg_rly), AddMemoActivity.class);
		assertEquals("买牛奶", AppStart.text(memo.getWindow().getDecorView(), R.id.memo_tv).toString());
		assertEquals(View.VISIBLE, memo.findViewById(R.id.memo_tv).getVisibility());
		assertEquals(View.GONE, memo.findViewById(R.id.memo_et).getVisibility());
		back(memo);
		assertEquals("买牛奶", shown(0));

		memo = change(0, "买豆浆");
		assertEquals(View.VISIBLE, memo.findViewById(R.id.memo_et).getVisibility());
		assertEquals(View.GONE, memo.findViewById(R.id.change_btn).getVisibility());
		back(memo);
		assertEquals("买豆浆", shown(0));
	}

	@Test
	public void emptiedMemoIsDeleted() {
		add("买牛奶");
		add("周五交报告");
		// Clearing an existing memo's text and going back deletes it, leaving only the first memo.
		back(change(1, ""));
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("买牛奶", shown(0));
	}
}
