/*
 * Stand-in for the geocoding web service that MessageService asks for the address of the
 * device's last known location (maps.googleapis.com, which cannot be had here; stubs/hosts
 * points that name at this machine). It answers /maps/api/geocode/json?latlng=LAT,LNG on port 80
 * with one result whose formatted_address is made from the latitude and longitude asked about.
 * Run: java stubs/Geocoder.java
 */
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Locale;

public class Geocoder {
	public static void main(String[] args) throws Exception {
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
		server.createContext("/maps/api/geocode/json", exchange -> {
			String query = exchange.getRequestURI().getQuery();
			String latlng = query.replaceAll(".*latlng=([^&]*).*", "$1");
			String[] parts = latlng.split(",");
			double lat = Double.parseDouble(parts[0]);
			double lng = Double.parseDouble(parts[1]);
			String address = String.format(Locale.ROOT, "%.4f %s, %.4f %s", Math.abs(lat), lat < 0 ? "S" : "N",
					Math.abs(lng), lng < 0 ? "O" : "E");
			byte[] body = ("{\"results\":[{\"formatted_address\":\"" + address + "\"}],\"status\":\"OK\"}")
					.getBytes(StandardCharsets.UTF_8);
			exchange.getResponseHeaders().set("Content-Type", "application/json");
			exchange.sendResponseHeaders(200, body.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(body);
			}
		});
		server.start();
		System.out.println("geocoder on 127.0.0.1:80");
	}
}
