/*
 * Runs a shell command or reads a file and turns the output into a number or text. getMemoryBytes
 * calls readProcessValue, which executes a decoded command with the given argument and parses the
 * number at the start of its output, then scales it by 1024. readText hands off to readFileText,
 * which reads a whole file into a string. Callers share the single instance returned by
 * getInstance.
 */
package com.pelraren.goingg.wiss.swee.common.util;

import android.text.TextUtils;

import com.belrivan.cleaner.StringDecoder;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 执行命令或读取文件内容的工具类
 */
public class MemoryReader {
	
	/**
	 * 工具类实例
	 */
	private static MemoryReader instance;

	String defaultValue = StringDecoder.decode("");
	
	/**
	 * 获取工具类实例
	 * 
	 * @return MemoryReader 
	 */
	public static MemoryReader getInstance() {
		// Created on the first call and reused afterwards.
		if (instance == null) {
			instance = new MemoryReader();
		}
		return instance;
	}
	
	/**
	 * <执行命令，解析输出中第一个制表符前的数值>
	 * @param arg 追加到命令后的参数
	 * @return long
	 */
	private long readProcessValue(String arg) {
		long result = 0;
		Process process = null;
		try {
			
			// The decoded command and arg are joined into one string, so Runtime.exec splits them
			// on whitespace.
			process = Runtime.getRuntime().exec(StringDecoder.decode("") + arg);
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			InputStream is = process.getInputStream();
			byte[] buf = new byte[1024];
			int len = -1;
			while ((len = is.read(buf)) != -1) {
				bos.write(buf, 0, len);
			}
			bos.flush();
			String output = new String(bos.toByteArray());
			if (!TextUtils.isEmpty(output)) {
				// Only the text before the first tab is parsed, so output "2048\tdata" gives 2048.
				// Output with no tab, or with trailing text such as a newline, makes parseLong
				// throw NumberFormatException, which is not an IOException and passes up to
				// getMemoryBytes.
				String[] parts = output.split("\t");
				if (parts != null && parts.length > 0) {
					result = Long.parseLong(parts[0]);
				}
			}
			
		} catch (IOException e) {
			return result;
		} finally {
			// The process is destroyed in every case, including after a parse failure.
			if (process != null) {
				process.destroy();
			}
		}
		return result;
	}
	
	/**
	 * <返回命令输出的数值乘以1024，出错时为0>
	 * @param arg 追加到命令后的参数
	 * @return long
	 */
	public synchronized long getMemoryBytes(String arg) {
		long result = 0;
		try {
			long memory = readProcessValue(arg);
			result = memory * 1024;
		} catch (Exception e) {
			result = 0;
			e.printStackTrace();
		}
		return result;
	}
	
	/**
	 * 读取某个文件的内容
	 * @param fileName  文件路径
	 * @return 文件内容
	 */
	private String readFileText(String fileName) {
		   String result;
		   
	        FileInputStream fis = null;
	        try {
	            fis = new FileInputStream(new File(fileName));
	            ByteArrayOutputStream bos = new ByteArrayOutputStream();
	            byte[] buf = new byte[1024];
	            int len = -1;
	            while ((len = fis.read(buf)) != -1) {
	                bos.write(buf, 0, len);
	            }
	            
	            bos.flush();
	            bos.close();
	            result = bos.toString();
	        } catch (IOException e) {
	            e.printStackTrace();
	            result = StringDecoder.decode("");
	        } finally {
	            if (fis != null) {
	                try {
	                    fis.close();
	                } catch (IOException e) {
	                    e.printStackTrace();
	                }
	            }
	        }
	        return result;
	}

	/**
	 * 读取文本
	 * @param fileName
	 * @return 文本内容
	 */
	String readText(String fileName) {
		return readFileText(fileName);
	}

}
