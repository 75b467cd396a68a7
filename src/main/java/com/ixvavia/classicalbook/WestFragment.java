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
 * 西方名著
 *
 */
public class WestFragment extends Fragment implements AdapterView.OnItemClickListener{

	private MyGridView bookShelf;
	private String bookname;
	/**
	 * Written in copyBook on the background thread, which hands the path to onPostExecute as the
	 * task's result.
	 */
	private String filename;
	private String bookpath;
	/**
	 * 书籍名称数组
	 */
	private String[] bookNames = {"安\n徒\n生\n童\n话\n集", "飘","巴\n黎\n圣\n母\n院",
			"忏\n悔\n录","格\n林\n童\n话","麦\n田\n里\n的\n守\n望\n者",
			"少\n年\n维\n特\n之\n烦\n恼","神\n曲","阴\n谋\n与\n爱\n情","傲\n慢\n与\n偏\n见",
			"八\n十\n天\n环\n游\n地\n球","海\n底\n两\n万\n里","包\n法\n利\n夫\n人",
			"悲\n惨\n世\n界","茶\n花\n女","大\n卫\n科\n波\n菲\n尔","名\n人\n传","浮\n士\n德",
			"福\n尔\n摩\n斯\n全\n集","父\n与\n子","钢\n铁\n是\n怎\n样\n炼\n成\n的","高\n老\n头",
			"格\n列\n佛\n游\n记","哈\n姆\n雷\n特","荷\n马\n史\n诗","红\n与\n黑","呼\n啸\n山\n庄",
			"基\n督\n山\n伯\n爵","简\n爱","金\n银\n岛","苦\n儿\n流\n浪\n记","昆\n虫\n记",
			"鲁\n滨\n孙\n漂\n流\n记","秘\n密\n花\n园","木\n偶\n奇\n遇\n记","尼\n尔\n斯\n骑\n鹅\n旅\n行\n记",
			"牛\n虻","欧\n叶\n妮\n格\n朗\n台","圣\n经","十\n日\n谈","威\n尼\n斯\n商\n人",
			"汤\n姆\n叔\n叔\n的\n小\n屋","汤\n姆\n索\n亚\n历\n险\n记","唐\n璜","堂\n吉\n诃\n德",
			"战\n争\n与\n和\n平","源\n氏\n物\n语","伊\n索\n寓\n言",
			"叶\n甫\n盖\n尼\n奥\n涅\n金","我\n是\n猫"
	};

	/**
	 * Must keep the same length and order as bookNames, because position i reads bookRawid[i] and
	 * is saved as fbook(i+1).txt.
	 */
	private int[] bookRawid = {R.raw.fbook1,R.raw.fbook2,R.raw.fbook3,R.raw.fbook4,R.raw.fbook5,R.raw.fbook6,R.raw.fbook7,
			R.raw.fbook8,R.raw.fbook9,R.raw.fbook10,R.raw.fbook11,R.raw.fbook12,R.raw.fbook13,R.raw.fbook14,R.raw.fbook15,R.raw.fbook16,R.raw.fbook17,R.raw.fbook18,R.raw.fbook19,
			R.raw.fbook20,R.raw.fbook21,R.raw.fbook22,R.raw.fbook23,R.raw.fbook24,R.raw.fbook25,R.raw.fbook26,R.raw.fbook27,R.raw.fbook28,R.raw.fbook29,R.raw.fbook30,
			R.raw.fbook31,R.raw.fbook32,R.raw.fbook33,R.raw.fbook34,R.raw.fbook35,R.raw.fbook36,R.raw.fbook37,R.raw.fbook38,R.raw.fbook39,R.raw.fbook40,
			R.raw.fbook41,R.raw.fbook42,R.raw.fbook43,R.raw.fbook44,R.raw.fbook45,R.raw.fbook46,R.raw.fbook47,R.raw.fbook48,R.raw.fbook49,R.raw.fbook50
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		//复用布局文件china_fragment.xml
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
			// Holds the progress dialog up for at least one second, even when the book was copied
			// before.
			Thread.sleep(1000);
		} catch (InterruptedException e1) {
			e1.printStackTrace();
		}
		// The "fbook" prefix keeps these files apart from ChinaFragment's "book" files in the same
		// classicbook folder.
		bookname = "fbook"+(id+1)+".txt";
		bookpath = Environment.getExternalStorageDirectory().getAbsolutePath()+"/classicbook";
		filename = bookpath+"/"+bookname;

		File file=new File(bookpath);
		if(!file.exists()){
			file.mkdir();
		}
		file = new File(filename);
		// The copy goes to a ".part" file that takes the book's name only once whole: a book that
		// is there is complete, and later taps skip copying and open it as it is.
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
		// The shelf's view gives the resources, since the fragment may be detached by now.
		try (InputStream is = bookShelf.getResources().openRawResource(bookRawid[id]);
				FileOutputStream fos = new FileOutputStream(part)) {
			// 读到内存，实际应用时可以重新定义
			byte[] buffer = new byte[1024];
			// 遍历字节流读到byte数组中，并存取到buffer里面
			int len;
			while((len = is.read(buffer))!=-1){
				// The last read may fill only part of the buffer, so only len bytes are written.
				fos.write(buffer, 0, len);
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
		// Scales the cell up from nothing to 1.2 by 1.4 times its size about its centre over 500
		// ms, while the copy starts at once.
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
			// A recycled view already carries its ViewHolder in the tag, so the TextView lookup
			// runs once per view.
			if(convertView == null){
				viewHolder = new ViewHolder();
				convertView = LayoutInflater.from(
						WestFragment.this.getActivity()).inflate(R.layout.bookshelf_item, null);
				viewHolder.tv = (TextView) convertView.findViewById(R.id.bookshelf_item_tv);
				convertView.setTag(viewHolder);
			}else{
				viewHolder = (ViewHolder) convertView.getTag();
			}
			//动态调整字体大小
			String bookname = bookNames[position];
			// Length includes the newline separators, 2n-1 for n characters: "飘" (1) and "神\n曲"
			// (3) get 18, five characters (9) get 16, "安\n徒\n生\n童\n话\n集" (11) gets 14.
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
			copyPD = new ProgressDialog(WestFragment.this.getActivity());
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
