/*
 * Collects usage statistics into a private XML file and uploads it. Each record holds five values,
 * built by Getvalue from the positions in ElementTag: product ID, device ID, shown count,
 * not-shown count and the date. CreateXMLFile writes a new file with one record. AddUserInfoData
 * parses the file, appends another record and rewrites it. XmlFile2String reads the file back for
 * uploadData, which POSTs the bytes and extracts the respond element from the reply.
 * DeleteUserInfoFile is meant to run after a successful upload.
 */
package com.jb.noticead;

import android.content.Context;
import android.util.Xml;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.StringReader;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.Text;
import org.xml.sax.SAXException;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;
import org.xmlpull.v1.XmlSerializer;

/**
 * 统计接口类
 *
 */
public class GennerUserInfo {

	private final String UserinfoXmlName = "notice_userinfo1.xml";  //存储在文件的名称
	private final String RootNode = "user";                         //XML文件的根节点
	private final String DataNode = "data";
	/**
	 * The order here must match the case numbers in Getvalue and the positional mapping in
	 * SaveInstream, which names the j-th child of each record ElementTag[j].
	 */
	private final String[] ElementTag = {"pid","userid","notice","noshow","time"}; //节点名：产品ID，用户ID，
	                                                                               //展示统计，未展示统计，当前时间
	private Context mct;
	
	
	public GennerUserInfo(Context ct){
		mct = ct; 
	}
	
	/**
	 * Returns true when the file already exists in the app's private files, meaning a record
	 * should be appended rather than a new file created.
	 */
	public boolean IsNeedAddData(){
		String[] filelist = mct.fileList();
		boolean exists = false;
		for(int i=0; i<filelist.length; i++){
			if(filelist[i].equals(UserinfoXmlName)){
				exists = true;
				break;
			}
		}
		return exists;
	}
	
	
	public void DeleteUserInfoFile(){             //提交成功后要删除
		mct.deleteFile(UserinfoXmlName);
	}
	
	
	/**
	 * Replaces any existing file with a document holding a single record.
	 */
	public void CreateXMLFile(){                  //创建用户信息文件及写入文件
		String data = CreateUserInfoFile();
		WriteXML2File(data);
	}
	
	private void WriteXML2File(String data){         //向文件中写入已创建好的字符串（XML格式）
		OutputStream outStream = null;
		try{
            // MODE_PRIVATE truncates an existing file, so the new data replaces rather than
            // extends it.
            outStream = mct.openFileOutput(UserinfoXmlName, Context.MODE_PRIVATE);
            OutputStreamWriter outStreamWriter = new OutputStreamWriter(outStream);
            outStreamWriter.write(data);
            // The writer is closed first so its buffered characters reach the stream before the
            // stream itself closes.
            outStreamWriter.close();
            outStream.close();
        } catch(Exception e){
			e.printStackTrace();
			if(outStream != null){
				try {
					outStream.close();
				} catch (IOException e1) {
					e1.printStackTrace();
				}
			}
		}
		
	}
	
	/**
	 * Returns null if the serializer throws at any point, so no partial XML is ever returned.
	 */
	private String CreateUserInfoFile(){              //创建用户信息字符串
		String dataString = null;
		StringWriter xmlWriter = new StringWriter();   //用户缓存用户数据
		try{
			XmlPullParserFactory pullFactory = XmlPullParserFactory.newInstance();
			XmlSerializer xmlSerializer = pullFactory.newSerializer();  //创建一个序列化实例
			xmlSerializer.setOutput(xmlWriter);
			xmlSerializer.startDocument("UTF-8", null);  //第二个参数指 this document stand alone, or null for unknown
			xmlSerializer.startTag("", RootNode);    //文件根目录
			xmlSerializer.startTag("", DataNode);    //用户数据
			for(int i=0; i<ElementTag.length; i++){
				SetElement(xmlSerializer, ElementTag[i], Getvalue(i));
			}
			xmlSerializer.endTag("", DataNode);
			xmlSerializer.endTag("", RootNode);
			xmlSerializer.endDocument();
			
		} catch(Exception e){
			e.printStackTrace();
			return dataString;
		}
		
		dataString = xmlWriter.toString();
		return dataString;
	}

	private void SetElement(XmlSerializer Serializer, String Tag, String value){    //创建Element及其值
		try{
			// Turning null into an empty string keeps every tag present, so record positions stay
			// aligned with ElementTag.
			if(value == null){	 //转换为String
				value = "";
			}
			Serializer.startTag("", Tag);
			Serializer.text(value);
			Serializer.endTag("", Tag);
		} catch(Exception e){
			e.printStackTrace();
		}
	}
	
	
	/**
	 * Valid indexes are 0 to 4; any other index returns an empty string.
	 */
	public String Getvalue(int i){         //获取节点的值
		String value = "";
		switch(i){
		case 0 :                   //产品ID
			value = mct.getResources().getString(NoticeUtils.getResourceId(mct, "noticead_productId", "string"));
			break;
		case 1 :                     //用户ID
			value = DeviceUuidFactory.getDeviceId(mct);
			break;
		case 2 :                     //noticead_show
			value = NoticeUtils.getStatisticesNoticead(mct);
			break;
		case 3 :                    //noticead_noshow
			value = NoticeUtils.getStatisticesNoShow(mct);
			break;
		case 4 :                     //时间
			Date date = new Date();
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
			// A fixed GMT+8 offset is used whatever the device time zone is, and only the date
			// part is kept.
			TimeZone timeZone = TimeZone.getTimeZone("GMT+8");
			sdf.setTimeZone(timeZone);
			value = sdf.format(date);
			break;
		default :
			break;
		}
		return value;
	}
	
	//向xml中添加用户数据
	public void AddUserInfoData() {     //向XML文件中添加用户新的数据
		Document doc = null;
		DocumentBuilderFactory docBF;
		DocumentBuilder db;
		InputStream inStream; 
		try {
			// If the file is missing, this returns without creating it, so CreateXMLFile must have
			// run first.
			inStream = mct.openFileInput(UserinfoXmlName);
		} catch (IOException e) {
			e.printStackTrace();
			return;
		}
		docBF = DocumentBuilderFactory.newInstance();
		try {
			db = docBF.newDocumentBuilder();
			doc = db.parse(inStream);
		} catch (ParserConfigurationException e) {
			e.printStackTrace();return ;
		} catch (SAXException e) {
			e.printStackTrace();return;
		} catch (IOException e) {
			e.printStackTrace();return;
		} finally {
			// The stream is closed here only when parsing failed; on success it stays open until
			// after the new record is added.
			if(doc == null){
				try {
					inStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		
		// GetRootNode returns the first user element in the document.
		Node root = GetRootNode(doc, RootNode);
		AddDataNode(doc, root, DataNode);
		try {
			inStream.close();
		} catch (IOException e) {
			e.printStackTrace();return;
		}
		// The document is serialized again by hand instead of through a DOM transformer, then
		// overwrites the file.
		String data = SaveInstream(doc, RootNode);
		WriteXML2File(data);
	}
	
	private void AddDataNode(Document doc, Node root, String nodename){   //添加一个当前用户的数据
		Node data = doc.createElement(nodename);
		for(int i=0; i<ElementTag.length; i++){
			Node Tag = doc.createElement(ElementTag[i]);
			Text value = doc.createTextNode(Getvalue(i));
			Tag.appendChild(value);
			data.appendChild(Tag);
		}
		root.appendChild(data);
	}

	private Node GetRootNode(Document doc, String rootname){    //获取文件根节点
		NodeList nl = doc.getElementsByTagName(rootname);
		return nl.item(0);
	}
	
	private String SaveInstream(Document doc, String rootname){     //将Document转化为String
		String xmlstring = null;
		StringWriter xmlWriter = new StringWriter();   //用户缓存用户数据
		try{
			XmlSerializer xmlSerializer = Xml.newSerializer();
			xmlSerializer.setOutput(xmlWriter);
			xmlSerializer.startDocument("UTF-8", true);
			xmlSerializer.startTag("", RootNode);
			NodeList nl = doc.getElementsByTagName(rootname);
	    	Node root = nl.item(0);
	    	NodeList childnl = root.getChildNodes();
	    	int childnum = childnl.getLength();
	    	// Each child of the root is treated as one record. For example, a one-record file
	    	// after one AddUserInfoData call yields two data elements here.
	    	for(int i=0; i<childnum; i++){
	    		xmlSerializer.startTag("", DataNode);
	    		for(int j=0; j<childnl.item(i).getChildNodes().getLength(); j++){
	    			// Takes the first child (the text) of the j-th field. An empty field has no
	    			// text node, so value stays null and SetElement writes it out empty.
	    			Node text = childnl.item(i).getChildNodes().item(j).getChildNodes().item(0);
	    			String value = null;
	    			if(text != null){
	    				value = text.getNodeValue();
	    			}
	    			SetElement(xmlSerializer,ElementTag[j], value);
	    		}
	    		xmlSerializer.endTag("", DataNode);
	    	}
	    	xmlSerializer.endTag("", RootNode);
			xmlSerializer.endDocument();
		} catch(Exception e){
			e.printStackTrace();
			return xmlstring;
		}
		xmlstring = xmlWriter.toString();
		return xmlstring;
	}
	
	
	/**
	 * Returns null when the file is missing or unreadable. It also returns null when available()
	 * reports zero bytes, and in that case it deletes the file too.
	 */
	public String XmlFile2String(){     //从文件中获取XML字符串
		String dataString = null;
		InputStream inStream;
		try {
			inStream = mct.openFileInput(UserinfoXmlName);
			if(inStream != null){
				int len = inStream.available();
				if(len == 0){
					mct.deleteFile(UserinfoXmlName);
				}else{
					dataString = NoticeUtils.inputStream2String(inStream);
				}
				inStream.close();
			}
		} catch (FileNotFoundException e1) {			
			e1.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return dataString;
	}
	
	/**
	 * Returns null when requestData is null, when the status is not 200, on any network failure,
	 * or when the reply has no respond element.
	 */
	public String uploadData(String url, byte[] requestData) {     //提交数据
		String result = null;
		if(requestData != null){
		HttpResponse response;
		String responseMsg = null;
		try {
			DefaultHttpClient mHttpClient = NoticeUtils.createHttpClient();
			ByteArrayEntity Entity = new ByteArrayEntity(requestData);
			HttpPost httpPost = new HttpPost(url);
			
			httpPost.setEntity(Entity);
			response = mHttpClient.execute(httpPost);
			int responseCode = response.getStatusLine().getStatusCode();
			if(responseCode == HttpStatus.SC_OK){
				responseMsg =  EntityUtils.toString(response.getEntity(), "utf-8");
				result = parseResult(responseMsg);
			}
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} 
		}
		return result;
	}
	
	
	/**
	 * Scans every start tag. If respond appears more than once, the text of the last one wins.
	 */
	public String parseResult(String input){
		XmlPullParserFactory factory = null;
		XmlPullParser parser = null;
		String result = null;
		try {
			factory = XmlPullParserFactory.newInstance();
			factory.setNamespaceAware(true);
			parser = factory.newPullParser();
			parser.setInput(new StringReader(input));
			int eventType = parser.getEventType();
			while(eventType != XmlPullParser.END_DOCUMENT){
				switch(eventType){
				case XmlPullParser.START_TAG:
					if(parser.getName().equals("respond")){
						// nextText leaves the parser on the matching end tag, so the following
						// next() carries on after this element.
						result = parser.nextText();
					}
				}
				eventType = parser.next();
			}
		} catch (Exception e) {
			// 解析失败时不返回部分结果
			result = null;
		}
		return result;
	}
	
	
}
