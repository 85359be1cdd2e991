package com.beldevo.netclientprotocol;

import java.io.File;
import java.io.StringReader;
import java.io.StringWriter;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * One device of the device stand-in behind libnetclientprotocol (a recorder, a camera or a
 * doorbell; a device is not rebuilt, only answered for). The devices come from an XML file:
 *
 * <pre>
 * &lt;devices&gt;
 *   &lt;device name="Recorder" type="2" address="127.0.0.1" port="6036" sn="N1" token="t1" customId="35"
 *           channels="4" recordDays="3" accept="reboot formatDisk"&gt;
 *     &lt;user name="admin" password="123456"/&gt;
 *     &lt;queryBasicCfg&gt;&lt;name&gt;Recorder&lt;/name&gt;...&lt;/queryBasicCfg&gt;
 *     &lt;GetDeviceInfo&gt;&lt;deviceInfo&gt;...&lt;/deviceInfo&gt;&lt;/GetDeviceInfo&gt;
 *   &lt;/device&gt;
 * &lt;/devices&gt;
 * </pre>
 *
 * type is the DeviceType number (1 IPC, 2 NVR, 10 doorbell...). Every other child element is the
 * configuration that one query command answers with: recorder commands (XML {@code <request
 * url="queryX">}, alone or inside {@code <cmdContent>}) get {@code <response><status>success</status>
 * <content>…</content></response>} (a section that holds its own {@code <content>} is copied
 * as it stands, so it may add {@code <types>}); IPC commands ({@code POST /GetX} with a
 * {@code <config>} body) get an HTTP reply with {@code <config status="success" errorCode="0">…</config>}. A
 * section with attributes answers only the requests whose same-named elements hold those values
 * ({@code <queryNodeList nodeType="sensors">}). A {@code createX} or {@code addX} adds its item
 * to the list of {@code queryXList} or {@code queryX}. An edit
 * ({@code editX}, {@code SetX}) merges the elements it sends into the section of {@code queryX} or
 * {@code GetX} (else {@code GetXEx}), attributes and trimmed text; a few go into a query of
 * another name (see kept). A request that names channels (chls) is answered without the items of
 * other channels (chlID). The commands named in accept answer success alone, or error code 209 where
 * the auth (or password) they carry is not the user's; any other command answers fail
 * with error code 401 (not supported). A password change (editUserPassword, ModifyUser) checks the
 * old password and keeps the new one, as the MD5 that the change sends, for the next login; a
 * wrong old password answers error code 207.
 */
final class StandInDevice {
    static final int ERROR_NOT_SUPPORTED = 401;
    static final int ERROR_PASSWORD = 207;

    final String name;
    final int type;
    final String address;
    final int port;
    final String sn;
    final String token;
    final int customId;
    final int channels;
    final int recordDays;
    private final Element config;
    private final Set<String> accepted;
    /** The last PTZ command the device carried out: channel, command and speed. */
    private int[] lastPtz;

    private StandInDevice(Element config) {
        this.config = config;
        name = config.getAttribute("name");
        type = number(config.getAttribute("type"), 0);
        address = config.getAttribute("address");
        port = number(config.getAttribute("port"), 0);
        sn = config.getAttribute("sn");
        token = config.getAttribute("token");
        customId = number(config.getAttribute("customId"), 0);
        channels = number(config.getAttribute("channels"), 1);
        recordDays = number(config.getAttribute("recordDays"), 0);
        accepted = new HashSet<>(Arrays.asList(config.getAttribute("accept").trim().split("\\s+")));
    }

    static List<StandInDevice> load(File file) throws Exception {
        Document document = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(file);
        List<StandInDevice> devices = new ArrayList<>();
        for (Element device : children(document.getDocumentElement(), "device")) {
            devices.add(new StandInDevice(device));
        }
        return devices;
    }

    /**
     * True where the user is one of the device's and the password is that user's: the one in the
     * file, or the one that a password change set (kept as its MD5, as the change sends it).
     */
    synchronized boolean login(String user, String password) {
        Element each = user(user);
        return each != null && (each.hasAttribute("md5") ? md5(password).equalsIgnoreCase(each.getAttribute("md5"))
            : each.getAttribute("password").equals(password));
    }

    synchronized void ptz(int channel, int command, int speed) {
        lastPtz = new int[] {channel, command, speed};
    }

    synchronized int[] lastPtz() {
        return lastPtz;
    }

    /** The name of the device's first user, the one a DA token logs in as. */
    synchronized String firstUser() {
        List<Element> users = children(config, "user");
        return users.isEmpty() ? "" : users.get(0).getAttribute("name");
    }

    /** The device's answer to a request that the user sends through RequestApiTransport. */
    synchronized String answer(String request, String user) {
        String text = request.trim();
        if (text.startsWith("POST ") || text.startsWith("GET ")) {
            String path = text.substring(text.indexOf(' ') + 1).split("[ ?\r\n]")[0];
            String body = text.contains("\r\n\r\n") ? text.substring(text.indexOf("\r\n\r\n") + 4) : "";
            body = body.replaceFirst("^\\s*<\\?xml[^>]*\\?>", "").trim();
            // The body is a <config> element, or only the elements that go in one.
            // the command is the path's first part: GetAlarmOutConfig/1 asks GetAlarmOutConfig of output 1
            return answerIpc(path.replaceFirst("^/", "").split("/")[0], parse(body.startsWith("<config") ? body : "<config>" + body + "</config>"), user);
        }
        Element root = parse(text);
        if (root == null) {
            return recorderReply(false, null, false);
        }
        Element command = root;
        Element wrapper = first(root, "cmdContent");
        if (wrapper != null) {
            command = first(wrapper, "request") != null ? first(wrapper, "request") : wrapper;
        }
        String url = command.getAttribute("url").isEmpty() ? attribute(wrapper, "cmdUrl") : command.getAttribute("url");
        if (url.equals("editUserPassword")) {
            Element content = first(command, "content");
            boolean changed = content != null && changePassword(user, base64Text(first(content, "oldPassword")), base64Text(first(content, "password")));
            return changed ? recorderReply(true, null, wrapper != null) : recorderError(ERROR_PASSWORD, wrapper != null);
        }
        return answerRecorder(url, command, wrapper != null);
    }

    private String answerRecorder(String url, Element command, boolean wrapped) {
        Element section = section(url, command);
        if (section != null) {
            return recorderReply(true, asked(section, command), wrapped);
        }
        if (kept(url, first(command, "content") != null ? first(command, "content") : command)) {
            return recorderReply(true, null, wrapped);
        }
        Element edited = url.startsWith("edit") ? edited("query" + url.substring(4), command) : null;
        if (edited != null) {
            Element content = first(edited, "content") != null ? first(edited, "content") : edited;
            Element sent = first(command, "content") != null ? first(command, "content") : command;
            merge(sent, content);
            return recorderReply(true, null, wrapped);
        }
        String added = url.startsWith("create") ? url.substring(6) : url.startsWith("add") ? url.substring(3) : null;
        Element list = added == null ? null : edited("query" + added + "List", command);
        list = added != null && list == null ? edited("query" + added, command) : list;
        if (list != null) {
            add(first(command, "content") != null ? first(command, "content") : command, list);
            return recorderReply(true, null, wrapped);
        }
        Element auth = first(command, "auth");
        if (accepted.contains(url) && auth != null && !authorized(text(first(auth, "userName")), text(first(auth, "password")))) {
            return recorderError(NetClientProtocolNative.USER_OR_PASSWORD_ERROR, wrapped);
        }
        return recorderReply(accepted.contains(url), null, wrapped);
    }

    /**
     * The changes that show in a query of another name: a network config in the nic of
     * queryNetStatus (sent as nicConfigs), a plate in the plateNum of its group in queryPlateLibrary,
     * a customized audio alarm as an enum of queryAudioAlarmOutCfg's audioAlarmType (its id from
     * 100 on), which its deletion removes by that id. False where the device has no such section.
     */
    private boolean kept(String url, Element sent) {
        Document document = config.getOwnerDocument();
        if (url.equals("editNetCfg") || url.equals("editNetCfgV2")) {
            Element status = edited("queryNetStatus", sent);
            Element copy = (Element) document.importNode(sent, true);
            Element nics = first(copy, "nicConfigs");
            if (status != null && nics != null) {
                document.renameNode(nics, null, "nic");
                merge(copy, status);
            }
            return status != null && nics != null;
        }
        if (url.equals("addPlateNumber")) {
            Element library = edited("queryPlateLibrary", sent);
            boolean counted = library != null;
            for (Element plate : items(sent)) {
                Element group = null;
                for (Element each : library == null ? new ArrayList<Element>() : children(first(library, "group"), "item")) {
                    group = each.getAttribute("id").equals(text(first(plate, "groupId"))) ? each : group;
                }
                if (group != null && first(group, "plateNum") == null) {
                    group.appendChild(document.createElement("plateNum")).setTextContent("0");
                }
                if (group != null) {
                    first(group, "plateNum").setTextContent(String.valueOf(number(text(first(group, "plateNum")), 0) + 1));
                }
                counted &= group != null;
            }
            return counted;
        }
        Element types = url.endsWith("CustomizeAudioAlarm") && edited("queryAudioAlarmOutCfg", sent) != null
            ? first(edited("queryAudioAlarmOutCfg", sent), "audioAlarmType") : null;
        if (types != null && url.equals("addCustomizeAudioAlarm") && first(sent, "addAudioAlarm") != null) {
            int id = 100;
            for (Element type : children(types, "enum")) {
                id = Math.max(id, number(text(type), 0) + 1);
            }
            Element type = (Element) types.appendChild(document.createElement("enum"));
            type.setAttribute("value", text(first(first(sent, "addAudioAlarm"), "audioName")));
            type.setTextContent(String.valueOf(id));
            return true;
        }
        if (types != null && url.equals("deleteCustomizeAudioAlarm") && first(sent, "deleteAudioAlarm") != null) {
            for (Element type : children(types, "enum")) {
                if (number(text(type), 0) >= 100 && text(type).equals(text(first(first(sent, "deleteAudioAlarm"), "id")))) {
                    types.removeChild(type);
                    return true;
                }
            }
        }
        return false;
    }

    /** The items that a command sends: those in it, or in the one element it sends (a list). */
    private static List<Element> items(Element sent) {
        List<Element> sentChildren = children(sent, null);
        return children(sentChildren.size() == 1 ? sentChildren.get(0) : sent, "item");
    }

    /**
     * Adds what a createX or addX sends to the list that queryXList or queryX answers: its items,
     * or, where it sends none, one item made of what it sends; each new item gets the next id, in
     * the form of the ids in the list (numbers or GUIDs).
     */
    private static void add(Element sent, Element list) {
        List<Element> items = items(sent);
        Document document = list.getOwnerDocument();
        if (items.isEmpty()) {
            Element item = document.createElement("item");
            for (Element child : children(sent, null)) {
                item.appendChild(document.importNode(child, true));
            }
            items.add(item);
        }
        Element existing = first(list, "item");
        Element container = existing != null ? (Element) existing.getParentNode() : first(list, "content") != null ? first(list, "content") : list;
        for (Element item : items) {
            Element copy = (Element) document.importNode(item, true);
            if (!copy.hasAttribute("id")) {
                copy.setAttribute("id", nextId(children(container, "item")));
            }
            container.appendChild(copy);
        }
    }

    /** One above the highest id of the items where their ids are numbers, else a GUID of their count plus one. */
    private static String nextId(List<Element> items) {
        int highest = 0;
        for (Element item : items) {
            if (!item.getAttribute("id").matches("\\d+")) {
                return String.format("{%08X-0000-0000-0000-000000000000}", items.size() + 1);
            }
            highest = Math.max(highest, Integer.parseInt(item.getAttribute("id")));
        }
        return items.isEmpty() ? String.format("{%08X-0000-0000-0000-000000000000}", 1) : String.valueOf(highest + 1);
    }

    private String answerIpc(String command, Element body, String user) {
        if (command.equals("ModifyUser")) {
            Element item = first(body, "item");
            boolean changed = item != null && changePassword(text(first(item, "userName")), text(first(item, "oldPassword")), text(first(item, "password")));
            return changed ? ipcReply(true, null) : ipcError(ERROR_PASSWORD);
        }
        Element section = section(command, body);
        if (section != null) {
            return ipcReply(true, section);
        }
        String query = command.startsWith("Set") ? "Get" + command.substring(3) : null;
        Element edited = query == null ? null : edited(query, body) != null ? edited(query, body) : edited(query + "Ex", body);
        if (edited != null && body != null) {
            merge(body, edited);
            return ipcReply(true, null);
        }
        Element item = body == null ? null : first(body, "item");
        Element password = body == null ? null : first(item != null ? item : body, "password");
        if (accepted.contains(command) && password != null && !authorized(user, text(password))) {
            return ipcError(NetClientProtocolNative.USER_OR_PASSWORD_ERROR);
        }
        return ipcReply(accepted.contains(command), null);
    }

    /** A password change: the old and new passwords come as MD5 text, as the commands send them. */
    private boolean changePassword(String user, String oldMd5, String newMd5) {
        Element each = user(user);
        boolean known = each != null && (each.hasAttribute("md5") ? each.getAttribute("md5").equalsIgnoreCase(oldMd5)
            : md5(each.getAttribute("password")).equalsIgnoreCase(oldMd5));
        if (known && !newMd5.isEmpty()) {
            each.removeAttribute("password");
            each.setAttribute("md5", newMd5);
        }
        return known && !newMd5.isEmpty();
    }

    /**
     * True where the password that a command carries is the user's: as it stands, as its MD5 or as
     * the SHA-1 of that MD5's uppercase hex (as the app's reboot and reset send it).
     */
    private boolean authorized(String user, String password) {
        Element each = user(user);
        String md5 = each == null ? "" : each.hasAttribute("md5") ? each.getAttribute("md5") : md5(each.getAttribute("password"));
        return each != null && (password.equalsIgnoreCase(md5) || password.equalsIgnoreCase(digest("SHA-1", md5.toUpperCase()))
            || !each.hasAttribute("md5") && each.getAttribute("password").equals(password));
    }

    private Element user(String name) {
        for (Element each : children(config, "user")) {
            if (each.getAttribute("name").equals(name)) {
                return each;
            }
        }
        return null;
    }

    static String md5(String text) {
        return digest("MD5", text);
    }

    private static String digest(String algorithm, String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : java.security.MessageDigest.getInstance(algorithm).digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String text(Element element) {
        return element == null ? "" : element.getTextContent().trim();
    }

    private static String base64Text(Element element) {
        try {
            return new String(java.util.Base64.getMimeDecoder().decode(text(element)), StandardCharsets.UTF_8).trim();
        } catch (IllegalArgumentException e) {
            return "";
        }
    }

    private static String recorderReply(boolean success, Element section, boolean wrapped) {
        return success ? recorderReply(section, wrapped) : recorderError(ERROR_NOT_SUPPORTED, wrapped);
    }

    private static String recorderError(int code, boolean wrapped) {
        return recorderXml("<response><status>fail</status><errorCode>" + code + "</errorCode></response>", wrapped);
    }

    private static String recorderReply(Element section, boolean wrapped) {
        StringBuilder response = new StringBuilder("<response><status>success</status>");
        if (section != null) {
            boolean ownContent = first(section, "content") != null;
            response.append(ownContent ? "" : "<content>").append(inner(section)).append(ownContent ? "" : "</content>");
        }
        response.append("</response>");
        return recorderXml(response.toString(), wrapped);
    }

    private static String recorderXml(String response, boolean wrapped) {
        String xml = wrapped ? "<response><cmdContent>" + response + "</cmdContent></response>" : response;
        return "<?xml version=\"1.0\" encoding=\"UTF-8\"?>" + xml;
    }

    private static String ipcReply(boolean success, Element section) {
        return success ? ipcXml("success\" errorCode=\"0", section) : ipcError(ERROR_NOT_SUPPORTED);
    }

    private static String ipcError(int code) {
        return ipcXml("failed\" errorCode=\"" + code, null);
    }

    private static String ipcXml(String status, Element section) {
        String xml = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><config version=\"1.7\" xmlns=\"http://www.ipc.com/ver10\" status=\""
            + status + "\">" + (section == null ? "" : inner(section)) + "</config>";
        int length = xml.getBytes(StandardCharsets.UTF_8).length;
        return "HTTP/1.1 200 OK\r\nContent-Type: application/xml; charset=UTF-8\r\nContent-Length: " + length + "\r\n\r\n" + xml;
    }

    /**
     * Copies each element of from into to: into the child of that name (the one with the same id
     * attribute where it has one), else the first descendant of that name, else as a new child;
     * its attributes with it, its text trimmed, as a device keeps it.
     */
    private static void merge(Element from, Element to) {
        for (Element sent : children(from, null)) {
            Element target = null;
            for (Element candidate : children(to, sent.getTagName())) {
                if (candidate.getAttribute("id").equals(sent.getAttribute("id"))) {
                    target = candidate;
                    break;
                }
            }
            if (target == null && sent.getAttribute("id").isEmpty()) {
                target = first(to, sent.getTagName());
            }
            if (target == null) {
                to.appendChild(to.getOwnerDocument().importNode(sent, true));
                continue;
            }
            for (int i = 0; i < sent.getAttributes().getLength(); i++) {
                target.setAttribute(sent.getAttributes().item(i).getNodeName(), sent.getAttributes().item(i).getNodeValue());
            }
            if (!children(sent, null).isEmpty()) {
                merge(sent, target);
            } else {
                target.setTextContent(sent.getTextContent().trim());
            }
        }
    }

    /**
     * The section for the command: the first of that name whose attributes all match the text of
     * a same-named element of the request (so queryNodeList nodeType="sensors" answers the request
     * that asks for sensors), where the section has attributes.
     */
    private Element section(String command, Element request) {
        if (command.isEmpty() || command.equals("user")) {
            return null;
        }
        for (Element section : children(config, command)) {
            boolean matches = true;
            for (int i = 0; i < section.getAttributes().getLength(); i++) {
                Node attribute = section.getAttributes().item(i);
                Element asked = request == null ? null : first(request, attribute.getNodeName());
                matches &= asked != null && asked.getTextContent().trim().equals(attribute.getNodeValue());
            }
            if (matches) {
                return section;
            }
        }
        return null;
    }

    /**
     * The section as the request asks for it: where the request names channels (the items of its
     * chls; none names all), without the items of other channels (those whose chlID names another).
     */
    private static Element asked(Element section, Element request) {
        Element chls = first(request, "chls");
        if (chls == null || children(chls, "item").isEmpty()) {
            return section;
        }
        Set<String> channels = new HashSet<>();
        for (Element channel : children(chls, "item")) {
            channels.add(channel.getAttribute("id"));
        }
        Element copy = (Element) section.cloneNode(true);
        NodeList named = copy.getElementsByTagName("chlID");
        for (int i = named.getLength() - 1; i >= 0; i--) {
            Node item = named.item(i).getParentNode();
            if (!channels.contains(named.item(i).getTextContent().trim())) {
                item.getParentNode().removeChild(item);
            }
        }
        return copy;
    }

    /** The section that an edit changes: the one that matches it, else the first of that name. */
    private Element edited(String query, Element request) {
        Element section = section(query, request);
        return section != null || query.equals("user") ? section : children(config, query).stream().findFirst().orElse(null);
    }

    private static String inner(Element element) {
        try {
            Transformer transformer = TransformerFactory.newInstance().newTransformer();
            transformer.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
            StringWriter out = new StringWriter();
            for (Node child = element.getFirstChild(); child != null; child = child.getNextSibling()) {
                transformer.transform(new DOMSource(child), new StreamResult(out));
            }
            return out.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static Element parse(String xml) {
        try {
            return DocumentBuilderFactory.newInstance().newDocumentBuilder()
                .parse(new InputSource(new StringReader(xml.substring(Math.max(0, xml.indexOf('<')))))).getDocumentElement();
        } catch (Exception e) {
            return null;
        }
    }

    /** The direct child elements of parent with that tag (any tag where null). */
    private static List<Element> children(Element parent, String tag) {
        List<Element> out = new ArrayList<>();
        for (Node child = parent.getFirstChild(); child != null; child = child.getNextSibling()) {
            if (child instanceof Element && (tag == null || ((Element) child).getTagName().equals(tag))) {
                out.add((Element) child);
            }
        }
        return out;
    }

    private static Element first(Element parent, String tag) {
        NodeList list = parent.getElementsByTagName(tag);
        return list.getLength() == 0 ? null : (Element) list.item(0);
    }

    private static String attribute(Element element, String name) {
        return element == null ? "" : element.getAttribute(name);
    }

    private static int number(String text, int otherwise) {
        try {
            return Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            return otherwise;
        }
    }
}
