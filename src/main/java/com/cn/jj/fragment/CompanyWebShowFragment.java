/*
 * Loads the personal web address of the user held by the host activity into a WebView.
 */
package com.cn.jj.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.cn.jj.R;
import com.cn.jj.activity.mine.CarMasterInfoShowActivity;

public class CompanyWebShowFragment extends Fragment {
	private CarMasterInfoShowActivity activity;
	private WebView webView;
	private String url;

	public CompanyWebShowFragment(CarMasterInfoShowActivity activity) {
		this.activity = activity;
	}

	/**
	 * 构造函数
	 */
	public CompanyWebShowFragment() {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(
				R.layout.fragment_company_web, null);

		webView = (WebView) view.findViewById(R.id.webview);
		// When the framework recreates the fragment through the no-argument constructor, the host
		// is taken only if it has the expected type.
		if (activity == null && getActivity() instanceof CarMasterInfoShowActivity) {
			activity = (CarMasterInfoShowActivity) getActivity();
		}
		// With no activity or no user bean, an empty string is loaded instead of an address.
		url = activity == null || activity.mCarUserBean == null ? "" : activity.mCarUserBean
				.getPersonalWeb();
		webView.loadUrl(url);
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}
}
