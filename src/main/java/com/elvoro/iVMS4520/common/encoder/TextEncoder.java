/*
 * Base for encoders that turn bytes into text. encode reads the input in lines of up to 57 bytes
 * and hands each line to encodeBlock in groups of three bytes, the last group having one or two
 * bytes when the input ends. A line break is printed after every full line. Subclasses write the
 * encoded characters for each group to the output stream, and the result is read back as
 * ISO-8859-1, one byte per character.
 */
package com.elvoro.iVMS4520.common.encoder;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintStream;

public abstract class TextEncoder {
    protected PrintStream output;

    /**
     * 从输入流读取至多buf.length个字节放到byte数组里，返回读取字节数
     */
private static int readFully(InputStream in ,byte buf[]) throws IOException {
    // A count below buf.length only happens at the end of the stream, and 0 means no bytes were
    // left.
    int i=0;
    while(true){
        int b=in.read();//读一个字节
        if(b==-1){
            return i;//读完所有字节
        }
        buf[i]=(byte)b;
        i++;
        if(i==buf.length) {
            return i;//写满字节数组
        }
    }
}

    /**
     * 得到流，读出流的信息，写到另一个流里面
     */
private void 		encodeStream(InputStream inStream, OutputStream outStream) throws IOException{
    int j;
    int k;
    // 57 bytes make 19 three-byte groups per line. 60 input bytes give one full line, a line
    // break, then one group of 3 bytes; the short read of 3 then ends the loop.
    int blockSize=57;
    byte[] buffer = new byte[blockSize];//组成一组字段的字节数
    // Line breaks go through this PrintStream, but encodeBlock writes straight to outStream, so
    // both reach the same stream in order.
    this.output = new PrintStream(outStream);
    while(true){
        k=readFully(inStream,buffer);
        if(k==0){
            break;
        }
        for(j=0;j<k;j+=3){
            if(j+3<=k){
                this.encodeBlock(outStream, buffer, j, 3);
            }else{
                this.encodeBlock(outStream, buffer, j, k-j);
            }

        }
        // A short read marks the end. An input whose length is a multiple of 57 still gets a line
        // break after its last full line; the next read returns 0 and ends the loop.
        if(k<blockSize){
            break;
        }
        this.output.println();
    }
}


    /**
     * 编码
     */
public final String encode(byte[] data){
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        ByteArrayInputStream inputStream = new ByteArrayInputStream(data);
    try{
    encodeStream(inputStream, outputStream);
    // An empty array gives an empty string.
    return outputStream.toString("8859_1");
    }catch(Exception e){
        // Any failure, including an IOException from a subclass, is rethrown as an Error.
        throw new Error("CharacterEncoder.encode internal error");
    }
}


    /**
     * 编码一组字节并写到输出流
     */
protected abstract void encodeBlock(OutputStream outStream, byte[] buffer, int offset, int encodeSize) throws IOException;

}
