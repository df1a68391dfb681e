/*
 * Stand-in for the site's XML API, which can't be reached from here: a small HTTP server that
 * reads its own data file, stubs/site/data.xml, and answers each feed path the screens ask for
 * (categorii, judete, localitati, item, recomandari, about, contact) with the <item>s of that
 * feed whose child tags match every query parameter (county_id, city_slug, category_slug; "var"
 * is ignored). "{site}" in the data becomes this server's own address, so that picture and photo
 * URLs point at the placeholder images it serves from stubs/site/img/.
 *
 * Tests and the start run it in-process; on its own: java stubs/java/site/SiteServer.java [port]
 */
package site;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.StringWriter;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public final class SiteServer {

    private SiteServer() {
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8765;
        start(port, new File("stubs/site"));
        System.out.println("Site stand-in on http://127.0.0.1:" + port + "/");
    }

    /** Serves dir/data.xml and dir/img/ on 127.0.0.1:port until the returned server is stopped. */
    public static HttpServer start(int port, File dir) throws Exception {
        Element data = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                .parse(new File(dir, "data.xml")).getDocumentElement();
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", exchange -> {
            try {
                String path = exchange.getRequestURI().getPath().substring(1);
                File image = new File(dir, path);
                if (path.startsWith("img/") && image.isFile()) {
                    send(exchange, 200, "image/png", Files.readAllBytes(image.toPath()));
                    return;
                }
                Element feed = child(data, path);
                if (feed == null) {
                    send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                    return;
                }
                String site = "http://" + exchange.getRequestHeaders().getFirst("Host") + "/";
                String xml = items(feed, query(exchange.getRequestURI().getRawQuery())).replace("{site}", site);
                send(exchange, 200, "text/xml; charset=utf-8", xml.getBytes(StandardCharsets.UTF_8));
            } catch (Exception e) {
                send(exchange, 500, "text/plain", e.toString().getBytes(StandardCharsets.UTF_8));
            }
        });
        server.start();
        return server;
    }

    /** The feed's items whose child tags equal every filter, inside one <items> root. */
    private static String items(Element feed, Map<String, String> filters) throws Exception {
        Transformer out = TransformerFactory.newInstance().newTransformer();
        out.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
        StringWriter xml = new StringWriter().append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<items>");
        NodeList nodes = feed.getElementsByTagName("item");
        for (int i = 0; i < nodes.getLength(); i++) {
            Element item = (Element) nodes.item(i);
            boolean matches = true;
            for (Map.Entry<String, String> filter : filters.entrySet()) {
                Element value = child(item, filter.getKey());
                matches &= value != null && value.getTextContent().equals(filter.getValue());
            }
            if (matches) {
                out.transform(new DOMSource(item), new StreamResult(xml));
            }
        }
        return xml.append("</items>\n").toString();
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> filters = new LinkedHashMap<>();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            String[] kv = pair.split("=", 2);
            String key = URLDecoder.decode(kv[0], StandardCharsets.UTF_8);
            if (!key.isEmpty() && !key.equals("var")) {
                filters.put(key, kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
            }
        }
        return filters;
    }

    private static Element child(Element parent, String name) {
        for (Node node = parent.getFirstChild(); node != null; node = node.getNextSibling()) {
            if (node instanceof Element && node.getNodeName().equals(name)) {
                return (Element) node;
            }
        }
        return null;
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(body);
        }
    }
}
