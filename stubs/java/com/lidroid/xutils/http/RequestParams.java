/*
 * 替代品：xUtils 2 (com.lidroid.xutils) 无法获得，这是应用所调用成员的小型替代，不是原库。
 */
package com.lidroid.xutils.http;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** 请求体参数：字符串字段，以及上传的文件（有文件时以 multipart 发送）。 */
public class RequestParams {

	final List<String[]> fields = new ArrayList<String[]>();
	final List<Object[]> files = new ArrayList<Object[]>();

	public void addBodyParameter(String name, String value) {
		fields.add(new String[] { name, value == null ? "" : value });
	}

	public void addBodyParameter(String name, File file) {
		files.add(new Object[] { name, file });
	}

	public List<String[]> getFields() {
		return fields;
	}

	public List<Object[]> getFiles() {
		return files;
	}
}
