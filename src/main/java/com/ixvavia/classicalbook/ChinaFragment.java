package com.ixvavia.classicalbook;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.geometerplus.android.fbreader.FBReader;

/**
 * Grid of classic Chinese books; tapping one copies its raw text resource to external storage,
 * then opens it in FBReader.
 */
public class ChinaFragment extends Fragment implements AdapterView.OnItemClickListener{

	private MyGridView bookShelf;
	private String bookname;
	/**
	 * Set by copyBook on the background thread, which returns it to onPostExecute as the task's
	 * result.
	 */
	private String filename;
	private String bookpath;
	/**
	 * 书籍名称数组
	 */
	private String[] bookNames = {"三\n国\n演\n义", "水\n浒\n传","红\n楼\n梦",
			"西\n游\n记","封\n神\n榜","聊\n斋\n志\n异","说\n岳\n全\n传","杨\n家\n将","荡\n寇\n志",
			"施\n公\n案","包\n公\n案","狄\n公\n案","儒\n林\n外\n史","官\n场\n现\n形\n记","世\n说\n新\n语"
			,"喻\n世\n明\n言","警\n世\n通\n言","醒\n世\n恒\n言","初\n刻\n拍\n案\n惊\n奇","二\n刻\n拍\n案\n惊\n奇"
			,"三\n刻\n拍\n案\n惊\n奇","济\n公\n全\n传","钟\n馗\n全\n传","八\n仙\n得\n道\n传","徐\n霞\n客\n游\n记",
			"东\n西\n汉\n演\n义","东\n西\n晋\n演\n义","东\n周\n列\n国\n志","说\n唐\n后\n传","梦\n溪\n笔\n谈",
			"西\n厢\n记","古\n文\n观\n止", "诗\n经","全\n唐\n诗","全\n宋\n词","全\n元\n曲", "黄\n帝\n内\n经",
			"本\n草\n纲\n目","孙\n子\n兵\n法","三\n十\n六\n计","史\n记","战\n国\n策","吕\n氏\n春\n秋","左\n传","三\n国\n志","道\n德\n经","论\n语",
			"孟\n子","大\n学","中\n庸"

	};

	/**
	 * Must keep the same length and order as bookNames, because grid position i reads bookRawid[i]
	 * and is saved as book(i+1).txt.
	 */
	private int[] bookRawid ={R.raw.book1,R.raw.book2,R.raw.book3,R.raw.book4,R.raw.book5,R.raw.book6,R.raw.book7,
			R.raw.book8,R.raw.book9,R.raw.book10,R.raw.book11,R.raw.book12,R.raw.book13,R.raw.book14,R.raw.book15,R.raw.book16,R.raw.book17,R.raw.book18,R.raw.book19,
			R.raw.book20,R.raw.book21,R.raw.book22,R.raw.book23,R.raw.book24,R.raw.book25,R.raw.book26,R.raw.book27,R.raw.book28,R.raw.book29,R.raw.book30,
			R.raw.book31,R.raw.book32,R.raw.book33,R.raw.book34,R.raw.book35,R.raw.book36,R.raw.book37,R.raw.book38,R.raw.book39,R.raw.book40,
			R.raw.book41,R.raw.book42,R.raw.book43,R.raw.book44,R.raw.book45,R.raw.book46,R.raw.book47,R.raw.book48,R.raw.book49,R.raw.book50
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.china_fragment,null);
		bookShelf = (MyGridView) view.findViewById(R.id.bookShelf);
		bookShelf.setAdapter(new ShelfAdapter());
		bookShelf.setOnItemClickListener(this);
		return view;
	}

	/**
	 * 重要函数，拷贝一本书本到sdcard
	 * @param id 图书在适配器的位置，以0为初始
	 * @return the book's path once it is whole on the card, or null when the copy failed
	 */
	public String copyBook(int id){
		try {
			// Runs on the background thread, so the progress dialog stays up at least one second,
			// even when no copy is needed.
			Thread.sleep(1000);
		} catch (InterruptedException e1) {
			e1.printStackTrace();
		}
		// Position 0 maps to book1.txt and position 49 to book50.txt.
		bookname = "book"+(id+1)+".txt";
		bookpath = Environment.getExternalStorageDirectory().getAbsolutePath()+"/classicbook";
		filename = bookpath+"/"+bookname;

		File file=new File(bookpath);
		if(!file.exists()){
			file.mkdir();
		}
		file = new File(filename);
		// The copy is written to a ".part" file and takes the book's name only once whole, so a
		// book that is there is complete and later taps open it without copying again.
		File part = new File(filename+".part");
		if(!file.exists()){
			try {
				part.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}else {
			return filename;
		}
		//开始拷贝
		// Resources come from the shelf's view, since the fragment may be detached by now.
		try (InputStream is = bookShelf.getResources().openRawResource(bookRawid[id]);
				FileOutputStream fos = new FileOutputStream(part)) {
			// 读到内存，实际应用时可以重新定义
			byte[] buffer = new byte[1024];//定义字节流大小
			// 遍历字节流读到byte数组中，并存取到buffer里面
			int len;
			while((len = is.read(buffer))!=-1){
				fos.write(buffer, 0, len);//写入本次读到的字节
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			return null;
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
		return part.renameTo(file) ? filename : null;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Grows the cell from nothing to 1.2 times its width and 1.4 times its height about its
		// centre over 500 ms; the copy task starts at once, not after the animation.
		ScaleAnimation sa = new ScaleAnimation(0,1.2f,0,1.4f,
				Animation.RELATIVE_TO_SELF,0.5f,Animation.RELATIVE_TO_SELF,0.5f);
		sa.setDuration(500);
		view.setAnimation(sa);
		view.startAnimation(sa);
		new copyAsyncTask(position).execute();
	}

	/**
	 * 适配器
	 */
	class ShelfAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			return bookNames.length;
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder;
			if(convertView == null){
				viewHolder = new ViewHolder();
				convertView = LayoutInflater.from(
						ChinaFragment.this.getActivity()).inflate(R.layout.bookshelf_item, null);
				viewHolder.tv = (TextView) convertView.findViewById(R.id.bookshelf_item_tv);
				convertView.setTag(viewHolder);
			}else{
				viewHolder = (ViewHolder) convertView.getTag();
			}

			// Size is set on every call because a recycled view keeps the size of the book it last
			// showed.
			String bookname = bookNames[position];
			// Length counts the newline separators, so n characters give 2n-1: four characters (7)
			// get 18, five (9) get 16, six or more (11+) get 14.
			if(bookname.length()>=11){
				viewHolder.tv.setTextSize(14);
			}else if(bookname.length()==9){
				viewHolder.tv.setTextSize(16);
			}else {
				viewHolder.tv.setTextSize(18);
			}

			viewHolder.tv.setText(bookname);
			return convertView;

		}
		class ViewHolder{
			TextView tv;

		}
	}

	/**
	 * 后台异步拷贝任务
	 */
	class copyAsyncTask extends AsyncTask<String, String, String>{
		private int id;
		// Each task keeps its own dialog, so a second tap's dialog does not replace the first one's.
		private ProgressDialog copyPD;
		public copyAsyncTask(int id) {
			this.id = id;
		}

		@Override
		protected String doInBackground(String... params) {
			return copyBook(id);
		}

		@Override
		protected void onPreExecute() {
			copyPD = new ProgressDialog(ChinaFragment.this.getActivity());
			copyPD.setMessage("正在加载书籍，请稍后...");
			copyPD.show();
			super.onPreExecute();
		}

		@Override
		protected void onPostExecute(String result) {
			// A fragment detached during the wait or copy (screen turned, user gone) has no activity
			// to start the reader from, and its dialog went with the old window.
			if(!isAdded()){
				return;
			}
    		copyPD.dismiss();
			if(result == null){
				Toast.makeText(getActivity(), "书籍加载失败，请检查存储卡", Toast.LENGTH_LONG).show();
				return;
			}
			//启动Fbreader并解析文件
			Intent intent = new Intent(getActivity(), FBReader.class);
			intent.putExtra("path", result);
			startActivity(intent);
			super.onPostExecute(result);
		}



	}
}
