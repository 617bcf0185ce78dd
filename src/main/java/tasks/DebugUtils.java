/*
 * Standalone diagnostic routines, each taking an args array it never reads and printing to
 * standard output. runCommand starts a process and prints the standard output that readStream
 * collects, and sendAdbInput drives it with adb commands. scanLogFile reads a UTF-8 log on a
 * background thread and prints runs of signature lines whose values match none of the recent
 * secrets. printCombinations writes each level's character into the shared static buffer through
 * printPrefix, which prints the filled prefix.
 */
package tasks;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DebugUtils {

	public static void sendAdbInput(String[] args){
		// Each of five rounds taps one screen point, broadcasts the text through the
		// ADB_INPUT_TEXT action, then taps a second point.
		for(int i=0;i<5;i++){
		runCommand("adb shell input tap 250 1280\n");
			runCommand("adb shell am broadcast -a ADB_INPUT_TEXT --es msg \"你好呀！\"\n");
			runCommand("adb shell input tap 650 1280");
		}
	}

	public static void printDateType(String[] args){
		Map<String,Object> map = new HashMap<>();
		map.put("h",new Date(System.currentTimeMillis()));
		Object obj = map.get("h");
		if(obj instanceof Date){
			Date date = (Date)obj;
			System.out.println("date:"+date.getTime());
		}else{
			System.out.println("date:"+obj.getClass().getSimpleName());
		}
	}

	public static void runCommand(String cmd) {
		try {
			// Only standard output is read, and it is read to its end, so the call blocks until
			// the process closes that stream.
			Process process = Runtime.getRuntime().exec(cmd);
			String info = readStream(process.getInputStream());
			System.out.println(info);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public static String readStream(InputStream inputStream) {
		BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
		String line = "";
		String out = "";
		try {
			// readLine strips each terminator and "\n" is added back. An empty stream returns "",
			// and on an IOException the text read so far is returned.
			while ((line = bufferedReader.readLine()) != null) {
				out = out + line + "\n";
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return out;
	}

	public static void printRegexMatch(String[] args){
		Pattern pattern = Pattern.compile("ab|sh|a|d|我的");
		Matcher m = pattern.matcher("我的");
		System.out.println("msg.b:" + m.matches());
	}

	public static void printChineseMatch(String[] args){
		String reg = "^[\u4e00-\u9fa5]*$";
		String str = "我是中国人你呢劉龘";
		System.out.println("msg.b:" + str.matches(reg));

	}


	public static void scanLogFile(String[] args){
		new Thread(new Runnable() {
			@Override
			public void run() {

		File file = new File("G:\\moliao1.txt");
				System.out.println("file.exists:"+file.exists());
		if(!file.exists()){
			return;
		}
				BufferedReader in = null;
				try {
					in = new BufferedReader(new InputStreamReader(new FileInputStream(file), "UTF-8"));
					int counts = 0;
					int countq = 0;
					int countad = 0;
					StringBuilder builder = new StringBuilder();
					boolean isEqual = false;
					String secret = null;
					String secretold = null;
					String secretolder = null;

					String line;
					while ((line = in.readLine()) != null) {
						if(line!=null&&!line.equals("")){
							if(line.contains("secret")){
								counts++;
								// Skips the 6-character marker plus one separator: for "x
								// secret:abc", indexOf gives 2 and 2+7=9, which yields "abc".
								String  str= line.substring(line.indexOf("secret")+7);
								builder.append("s:");
								builder.append(str);
builder.append(", ");
								// Shifts the last three secret values down, so each signature is
								// compared with the current secret and the two before it.
								secretolder = secretold;
								secretold = secret;
								secret = str;

							}else {
								if(line.contains("签名64")){
									countq++;
									String qstr = line.substring(line.indexOf("签名64")+5);
									builder.append("q:");
									builder.append(qstr);
									builder.append("; ");
									// A signature equal to any of the three recent secrets closes
									// a run. If an unmatched signature opened the run (isEqual),
									// the buffered text plus this line is printed, and the buffer
									// is cleared either way.
									if(qstr.equals(secret)){
										if(isEqual){
											builder.append(line);
											builder.append("。 ");
											builder.append("\n");
											System.out.println(builder.toString());
											isEqual = false;
										}
										builder.delete(0,builder.length());
									}else if(qstr.equals(secretold)){
										if(isEqual){
											builder.append(line);
											builder.append("。 ");
											builder.append("\n");
											System.out.println(builder.toString());
											isEqual = false;
										}
										builder.delete(0,builder.length());
									}else if(qstr.equals(secretolder)){
										if(isEqual){
											builder.append(line);
											builder.append("。 ");
											builder.append("\n");
											System.out.println(builder.toString());
											isEqual = false;
										}
										builder.delete(0,builder.length());
									}else {
										// An unmatched signature keeps the buffer growing, so the
										// whole run up to the next match is printed.
										isEqual = true;
									}

								}
							}
							if(line.contains("android 10")){
								countad++;
							}
						}else{
							System.out.println("line.entity:"+line);
						}


					}
					System.out.println("counts:"+counts+",countq:"+countq+",countad:"+countad);
					in.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}).start();
	}

	public static final char[] charSet = new char[]{'j', 'k', 'l', '3'};
	public static char[] buffer = new char[10];
	public static void printCombinations(String[] args)
	{
		// Six nested loops print a prefix each time a position changes: 4+16+64+256+1024+4096 =
		// 5460 lines for the four characters.
		for (int i = 0; i < charSet.length; i++)
		{
			if (charSet[i] == '0')
			{
				continue;
			}
			printPrefix(0, i);
			for (int j = 0; j < charSet.length; j++)
			{
				printPrefix(1, j);
				for (int k = 0; k < charSet.length; k++)
				{
					printPrefix(2, k);
					for (int m = 0; m < charSet.length; m++)
					{
						printPrefix(3, m);
						for (int n = 0; n < charSet.length; n++)
						{
							printPrefix(4, n);
							for (int p = 0; p < charSet.length; p++)
							{
								printPrefix(5, p);
							}
						}
					}
				}
			}
		}
	}

	public static void printPrefix(int digits, int charSetIndex)
	{
		// Positions below digits still hold the characters the enclosing loops set, so the printed
		// string is the full prefix of length digits+1. digits must stay below the buffer size of
		// 10.
		buffer[digits] = charSet[charSetIndex];
		String buffString = new String(buffer, 0, digits + 1);
		System.out.println(buffString);
	}
}
