/*
 * Turns a UTF-8 byte stream into a filtered UTF-8 byte stream, one chunk at a time. readBuf
 * decodes text and cuts it into chunks that end just before the next '<' after the chunk's first
 * character, so every chunk after the first starts with '<'. Each chunk goes through the
 * subclass's filtering, and read hands out the encoded result byte by byte. The input buffer (buf,
 * len, pos) and the output buffer (rbuf, rlen, rpos) keep their state between calls.
 */
package com.belnonex.pd.utl;

import java.io.BufferedReader;
import java.io.CharArrayWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;

/**
 * <PRE>
 * HTMLFilter base class.
 * </PRE>
 */
public abstract class UtlAbstractHtmlFilterInputStreamV4 extends InputStream
{
	
	private final static String CHARSET_NAME = "UTF-8";
	private final static int BUFFER_SIZE = 1024;
	
	// 入力
	private BufferedReader reader = null;
	private char[] buf = new char[BUFFER_SIZE];
	/**
	 * len is the number of chars read into buf, or -1 once the reader reports end; pos is the next
	 * unscanned index, and len == pos == 0 makes the first readBuf fill buf.
	 */
	private int len = 0;
	private int pos = 0;
	
	// 出力
	private byte[] rbuf = null;
	/**
	 * rlen is the byte count of the current filtered chunk, or -1 after end; rpos is the next byte
	 * to return.
	 */
	private int rlen = 0;
	private int rpos = 0;
	
	/**
	 * <PRE>
	 * コンストラクタ
	 * </PRE>
	 * @param is 入力ストリーム
	 */
	public UtlAbstractHtmlFilterInputStreamV4(InputStream is) throws UnsupportedEncodingException
	{
		reader = new BufferedReader(new InputStreamReader(is, CHARSET_NAME));
	}
	
	/**
	 * <PRE>
	 * １文字読み込み
	 * </PRE>
	 */
	@Override
	public final int read() throws IOException
	{
		if (rlen == -1)
		{
			return -1;
		}
		
		// This is a loop because filtering may return an empty string, which leaves rlen 0 ==
		// rpos, so the next chunk is fetched instead of returning.
		while (rlen == rpos)
		{
			// 出力バッファを使い切ったため次を読み込み
			final int ret = readBuf();
			
			if (ret == -1)
			{
				// 処理終了
				return -1;
			}
		}
		
		// The mask turns bytes 0x80-0xFF into 128-255, so they are not read as negative values
		// that look like end of stream.
		return rbuf[rpos++] & 0xFF;
	}
	
	@Override
	@Deprecated
	public final long skip(long n) throws IOException
	{
		throw new UnsupportedOperationException();
	}
	
	@Override
	@Deprecated
	public final int available() throws IOException
	{
		throw new UnsupportedOperationException();
	}
	
	@Override
	public final void close() throws IOException
	{
		reader.close();
	}
	
	@Override
	@Deprecated
	public final synchronized void mark(int readlimit)
	{
		throw new UnsupportedOperationException();
	}
	
	@Override
	@Deprecated
	public final synchronized void reset() throws IOException
	{
		throw new UnsupportedOperationException();
	}
	
	@Override
	@Deprecated
	public final boolean markSupported()
	{
		return false;
	}
	
	/**
	 * <PRE>
	 * 次の'<'検出までバッファリング処理
	 * </PRE>
	 */
	private int readBuf() throws IOException
	{
		// 最初に初期化
		rpos = 0;
		
		if (len == -1)
		{
			// 入力は終了済み
			rlen = -1;
			return -1;
		}
		else
		{
			if (len == pos)
			{
				// 入力完了分処理済みのため読み込み
				len = reader.read(buf, 0, BUFFER_SIZE);
			}
			
			// 次の'<'検出まで処理
			CharArrayWriter ca = new CharArrayWriter();
			while (len != -1)
			{
				// 出力可能文字列生成
				char c;
				while (pos < len)
				{
					c = buf[pos];
					// The size test lets a '<' that begins a chunk go into it, so the scan cannot
					// stop on the same '<' again and again.
					if (ca.size() > 0 && c == '<')
					{
						// <文字が来た場合はカット(HTMLタグと判断)
						break;
					}
					else
					{
						ca.write(c);
						pos++;
					}
				}
				
				// pos < len means the scan stopped at a '<'; otherwise buf is refilled and the
				// partial chunk carries over the buffer boundary.
				if (pos < len)
				{
					// '<'が見つかった
					break;
				}
				else
				{
					// 最終まで来てしまった
					// バッファを作り直し
					len = reader.read(buf, 0, BUFFER_SIZE);
					pos = 0;
				}
			}
			
			// Text left when input ends is still filtered once; only an empty chunk with len -1
			// ends the stream.
			if (len != -1 || ca.size() != 0)
			{
				// 次の検出まで切り出し完了
				// Filter処理及びStringのバイナリ化
				rbuf = filtering(ca.toString()).getBytes(CHARSET_NAME);
				rlen = rbuf.length;
			}
			else
			{
				// 終了検出
				rlen = -1;
			}
			
			return rlen;
		}
	}
	
	/**
	 * <PRE>
	 * Filtering implements.
	 * </PRE>
	 * @param org 読み込みデータ
	 */
	protected abstract String filtering(String org);
}
