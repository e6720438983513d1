package stubserver;

import static stubserver.StubServer.fail;
import static stubserver.StubServer.isEmpty;
import static stubserver.StubServer.ok;
import static stubserver.StubServer.quote;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * The stub server's tool endpoints: phone-number and IP look-ups, postcodes of an area, cities
 * with driving restrictions and their rules (from the .tsv files in stubs/server/data), and text
 * recognition of a picture, which Debian's tesseract (package tesseract-ocr) does.
 */
public class ToolsApi {
    public static final int PAGE_SIZE = 20;
    public static final String[] WEEKDAYS = {"周一", "周二", "周三", "周四", "周五", "周六", "周日"};

    /** The rows of a tab-separated data file, comments left out. */
    public static List<String[]> rows(String name) throws IOException {
        List<String[]> rows = new ArrayList<>();
        for (String line : StubServer.read(name).split("\n")) {
            if (!line.isBlank() && !line.startsWith("#")) {
                rows.add(line.trim().split("\t"));
            }
        }
        return rows;
    }

    /** form phone: the province, city, carrier type and area code of its 7-digit segment. */
    public static String phoneArea(Map<String, String> form) throws IOException {
        String phone = form.get("phone");
        if (phone == null || !phone.matches("1\\d{10}")) {
            return fail("param", "手机号码格式不正确");
        }
        for (String[] row : rows("phone_segments.tsv")) {
            if (phone.startsWith(row[0])) {
                return ok("{\"num\":" + quote(phone) + ",\"prov\":" + quote(row[1]) + ",\"city\":" + quote(row[2])
                        + ",\"type\":" + quote(row[3]) + ",\"areaCode\":" + quote(row[4]) + "}");
            }
        }
        return fail("notfound", "未查询到该号码的归属地");
    }

    /** form ip: the country, region, city and ISP of the range holding the IPv4 address. */
    public static String ipArea(Map<String, String> form) throws IOException {
        long ip = ipv4(form.get("ip"));
        if (ip < 0) {
            return fail("param", "IP地址格式不正确");
        }
        for (String[] row : rows("ip_ranges.tsv")) {
            if (ipv4(row[0]) <= ip && ip <= ipv4(row[1])) {
                return ok("{\"country\":" + quote(row[2]) + ",\"region\":" + quote(row[3]) + ",\"city\":"
                        + quote(row[4]) + ",\"isp\":" + quote(row[5]) + "}");
            }
        }
        return fail("notfound", "未查询到该IP的归属地");
    }

    /** The address as a number, or -1 when it is no dotted IPv4 address. */
    public static long ipv4(String text) {
        if (text == null || !text.trim().matches("(\\d{1,3}\\.){3}\\d{1,3}")) {
            return -1;
        }
        long value = 0;
        for (String part : text.trim().split("\\.")) {
            int octet = Integer.parseInt(part);
            if (octet > 255) {
                return -1;
            }
            value = value * 256 + octet;
        }
        return value;
    }

    /**
     * form area, page: page (from 1) of the postcodes whose place names hold the area, 20 a page.
     * A first page may be empty; a page past the last answers the state "empty" with no data.
     */
    public static String zipQuery(Map<String, String> form) throws IOException {
        String area = form.get("area");
        if (isEmpty(area)) {
            return fail("param", "缺少参数");
        }
        int page = Math.max(1, Integer.parseInt(form.getOrDefault("page", "1")));
        List<String> found = new ArrayList<>();
        for (String[] row : rows("postcodes.tsv")) {
            if ((row[0] + row[1] + row[2]).contains(area.trim())) {
                found.add("{\"province\":" + quote(row[0]) + ",\"city\":" + quote(row[1]) + ",\"address\":"
                        + quote(row[2]) + ",\"postNumber\":" + quote(row[3]) + "}");
            }
        }
        int allPages = Math.max(1, (found.size() + PAGE_SIZE - 1) / PAGE_SIZE);
        if (page > allPages) {
            return fail("empty", "没有更多数据了");
        }
        List<String> content = found.subList((page - 1) * PAGE_SIZE, Math.min(found.size(), page * PAGE_SIZE));
        return ok("{\"currentPage\":" + page + ",\"allPages\":" + allPages + ",\"contentlist\":["
                + String.join(",", content) + "]}");
    }

    /** The cities with driving restrictions: name and code. */
    public static String limitCitys(Map<String, String> form) throws IOException {
        List<String> cities = new ArrayList<>();
        for (String[] row : rows("limit_cities.tsv")) {
            cities.add("{\"name\":" + quote(row[1]) + ",\"code\":" + quote(row[0]) + "}");
        }
        return ok("[" + String.join(",", cities) + "]");
    }

    /** form code: the city's restrictions for today and the five days after, one item a day. */
    public static String queryLimitCity(Map<String, String> form) throws IOException {
        for (String[] row : rows("limit_cities.tsv")) {
            if (row[0].equals(form.get("code"))) {
                List<String> days = new ArrayList<>();
                for (int i = 0; i < 6; i++) {
                    LocalDate date = LocalDate.now().plusDays(i);
                    int weekday = date.getDayOfWeek().getValue() - 1;
                    String tails = row[4 + weekday];
                    boolean free = tails.equals("-");
                    days.add("{\"date\":" + quote(date.toString()) + ",\"week\":" + quote(WEEKDAYS[weekday])
                            + ",\"tailCode\":" + quote(free ? "不限行" : tails) + ",\"time\":"
                            + quote(free ? "" : row[2]) + ",\"area\":" + quote(free ? "" : row[3]) + "}");
                }
                return ok("[" + String.join(",", days) + "]");
            }
        }
        return fail("notfound", "暂不支持该城市");
    }

    /**
     * form fileBase64Str: the picture's text lines, as tesseract reads them, in the words_result
     * shape; ret "0" when tesseract ran, else "1".
     */
    public static String ocrText(Map<String, String> form) throws IOException {
        String image = form.get("fileBase64Str");
        if (isEmpty(image)) {
            return fail("param", "缺少参数");
        }
        File file = File.createTempFile("ocr", ".img");
        try {
            Files.write(file.toPath(), Base64.getDecoder().decode(image.trim()));
            Process process = new ProcessBuilder("tesseract", file.getPath(), "stdout")
                    .redirectError(ProcessBuilder.Redirect.DISCARD).start();
            String text;
            try (InputStream in = process.getInputStream()) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                in.transferTo(out);
                text = out.toString(StandardCharsets.UTF_8);
            }
            if (!process.waitFor(60, TimeUnit.SECONDS) || process.exitValue() != 0) {
                process.destroy();
                return ok("{\"ret\":\"1\"}");
            }
            List<String> words = new ArrayList<>();
            for (String line : text.split("\n")) {
                if (!line.isBlank()) {
                    words.add("{\"words\":" + quote(line.trim()) + "}");
                }
            }
            return ok("{\"ret\":\"0\",\"ocrResult\":{\"words_result\":[" + String.join(",", words) + "]}}");
        } catch (IllegalArgumentException | InterruptedException e) {
            return ok("{\"ret\":\"1\"}");
        } finally {
            file.delete();
        }
    }
}
