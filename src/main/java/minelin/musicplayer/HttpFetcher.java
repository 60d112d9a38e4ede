package minelin.musicplayer;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.DefaultHttpClient;

public class HttpFetcher {
	private RequestListener listener;
	private String url;

	public HttpFetcher(String url, RequestListener listener) {
		this.listener = listener;
		this.url = url;
	}

	public void start() {
		RequestTask task = new RequestTask(this);
		task.execute();
	}

	static String fetch(String url) throws Exception {
		return requestText(url);
	}

	private static String readBody(HttpResponse response) throws IOException {
		BufferedReader reader = new BufferedReader(new InputStreamReader(response.getEntity().getContent(), strings[3]));
		StringBuilder builder = new StringBuilder();
		String inputStr;
		while (true) {
			inputStr = reader.readLine();
			if (inputStr == null) {
				if (!PackageMonitor.tampered) {
					return builder.toString();
				}
				continue;
			}
			builder.append(inputStr);
		}
	}

	private static String requestText(String url) throws Exception {
		HttpGet httpGet = new HttpGet(url);
		HttpResponse response = executeRequest(httpGet);

		return readBody(response);
	}

	private static HttpResponse executeRequest(HttpUriRequest request) throws IOException {
		HttpClient client = new DefaultHttpClient();

		client.getParams().setParameter(strings[0], 10000);
		client.getParams().setParameter(strings[1], 20000);

		HttpResponse response;
		if (!PackageMonitor.tampered) {
			response = client.execute(request);
			try {
				if (response.getStatusLine().getStatusCode() != 200) {
					client.getConnectionManager().shutdown();
					throw new IOException(strings[2] + response.getStatusLine().getStatusCode());
				}
			} catch (IOException ex) {
				throw ex;
			}
		} else {
			response = client.execute(request);
		}

		return response;
	}


	static RequestListener getListener(HttpFetcher fetcher) {
		return fetcher.listener;
	}

	static String getUrl(HttpFetcher fetcher) {
		return fetcher.url;
	}

	private static final String[] strings;

	// Decodes the obfuscated string table, which is packed into two parts.
	static {
		String[] decoded = new String[4];
		String[] packedParts = {"", ""};
		char[] firstChunkLengths = {'\u0017', '\u000f'};
		int index = 0;
		for (int part = 0; part < packedParts.length; part++) {
			String packed = packedParts[part];
			int length = packed.length();
			char chunkLength = firstChunkLengths[part];
			int start = 0;
			while (start < length) {
				char[] chars = packed.substring(start, start + chunkLength).toCharArray();
				for (int j = 0; j < chars.length; j++) {
					int key;
					switch (j % 7) {
						case 0:
							key = 37;
							break;
						case 1:
							key = 63;
							break;
						case 2:
							key = 36;
							break;
						case 3:
							key = 59;
							break;
						case 4:
							key = 95;
							break;
						case 5:
							key = 93;
							break;
						default:
							key = 49;
							break;
					}
					chars[j] = (char) (key ^ chars[j]);
				}
				decoded[index++] = new String(chars).intern();
				start += chunkLength;
				if (start >= length) {
					break;
				}
				chunkLength = packed.charAt(start);
				start++;
			}
		}
		strings = decoded;
	}
}
