package com.oblaren.winguo.hybrid3.wgwidget.whiteboard;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

class EngListViewRunnable implements Runnable {
	final OldHouseThemeLayout.EngListView engListView;
	
	EngListViewRunnable(OldHouseThemeLayout.EngListView elv) {
		engListView = elv;
	}
	
	@Override
	public void run() {
		try {
			// Both lines are cleared first, so old text does not stay when fewer than two memos
			// remain.
			engListView.mMemoInfo1.setText("");
			engListView.mMemoInfo2.setText("");
			List<MemoInfo> memoInfoList = engListView.layout.mInfoManager
					.getMemoInfoManager().requestUpdate();
			// Only memos flagged for the desktop are kept, and at most the first two are shown.
			List<MemoInfo> memoInfoList1 = new ArrayList<MemoInfo>();
			for (MemoInfo info : memoInfoList) {
				if (info.mIsShowDesktop) {
					memoInfoList1.add(info);
				}
			}
			// 桌面显示的备忘录
			int count = memoInfoList1.size();
			if (count == 0) {
				engListView.mMemoInfoIsEmpty = true;
			} else {
				engListView.mMemoInfoIsEmpty = false;
				engListView.mEncloserLayout.setVisibility(View.GONE);
			}
			if (count > 0) {
				engListView.mMemoInfo1.setText(memoInfoList1.get(0).value);
			}
			if (count > 1) {
				engListView.mMemoInfo2.setText(memoInfoList1.get(1).value);
			}
		} catch (Exception e) {

		}
	}
	
};
