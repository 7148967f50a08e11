/*
 * Keeps a tree of run counts and printer and single-output reservations for a service, with nodes
 * keyed by this host's name and the configured instance name. The constructor reads both names,
 * then rebuilds the tree from a saved text form, adding a server node for this host and an
 * instance node for this instance when they are missing. Count methods read or change that
 * instance node. Option methods create the option, printer and single children under this host's
 * server node on first use. The constructor must finish building the tree first, because later
 * methods look up the server and instance nodes without checking for null.
 */
package com.belnonex.pd.svc.service;

import com.belnonex.pd.utl.UtlProperty;
import com.belnonex.pd.v4.DocumalServerInformation;
import com.belnonex.pd.v4.config.DocumalConfig;

import java.util.Enumeration;
import java.util.Vector;

/**
 * サービスのプロパティ<br>
 */
public final class ServiceProp extends UtlProperty {
    private static final long serialVersionUID = 1L;

    //CSOFF: VisibilityModifier
    public static final String KEY_SERVER = "server";
    public static final String KEY_INSTANCE = "instance";
    public static final String KEY_SERVER_INSTANCE = "server/instance";
    public static final String KEY_OPTION = "option";
    public static final String KEY_SINGLE = "single";
    public static final String KEY_GROUP = "group";
    public static final String KEY_PRINTER = "printer";
    public static final String KEY_NUMBER = "number";

    /**
     * Attribute on printer number and group nodes that records which instance made the
     * reservation; removal compares it with instanceName.
     */
    public static final String ATTR_INSTANCE = "instance";
    public static final String ATTR_NAME = "name";
    public static final String ATTR_LASTUPDATE = "lastupdate";

    /**
     * Text value given to a newly created instance node, so getInteger on that node starts at
     * zero.
     */
    public static final String DEFAULT_EXECUTE_NUMBER = "0";
    //CSON: VisibilityModifier

    private String hostName;
    /**
     * Read once in initInfo and used to find or create this instance's nodes and to stamp
     * ownership on reservations.
     */
    private String instanceName;
    /**
     * Set to true only when saved data already held an instance node for this host and instance;
     * it stays false on a first build and on the fallback build.
     */
    private boolean isExistsFirstTime = false;

    /**
     * コンストラクタ<br>
     * @param propStr propのStringから作成
     * @param lastUpdate 最終更新日付
     */
    public ServiceProp(String propStr, String lastUpdate) {
        // Must run before initProp, because initProp looks up and creates nodes by hostName and
        // instanceName.
        initInfo();
        // A failure while loading is printed and the tree is built as if there were no earlier
        // data, because later lookups here assume the entries exist.
        try {
            initProp(propStr, lastUpdate);
        } catch (Exception e) {
            e.printStackTrace();
            try {
                initProp(null, lastUpdate);
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }
    }

    /**
     * 情報設定<br>
     */
    private void initInfo() {
        // The host name from server information and the instance name from the configuration key
        // become the name attributes of the server and instance nodes.
        hostName = DocumalServerInformation.getHostName();
        instanceName = DocumalConfig.getInstance().getProperty("v4.config.instance.name");
    }

    /**
     * 実行数を返す<br>
     * @return 実行数
     */
    public int getExecuteNumber() {
        // Looks up this host's server node, then its instance node, by name attribute; the
        // constructor guarantees both exist, and the stored text is parsed as an int.
        UtlProperty serverProp = getChild(ServiceProp.KEY_SERVER, ServiceProp.ATTR_NAME, hostName);
        UtlProperty instanceProp = serverProp.getChild(ServiceProp.KEY_INSTANCE,
                ServiceProp.ATTR_NAME, instanceName);

        return instanceProp.getInteger();
    }

    /**
     * すべてのインスタンスの実行数の合計を返す<br>
     * @return 実行数の合計
     */
    public int getExecuteNumberTotal() {

        // Covers every instance under every server node, not only this host; for example, servers
        // holding counts 2 and 3 give a total of 5.
        int total = 0;

        Vector<UtlProperty> serverVec = getChilds(ServiceProp.KEY_SERVER);
        UtlProperty serverProp;
        for (Enumeration<UtlProperty> enumeration = serverVec.elements(); enumeration
                .hasMoreElements();) {
            serverProp = enumeration.nextElement();

            Vector<UtlProperty> instanceVec = serverProp.getChilds(ServiceProp.KEY_INSTANCE);
            UtlProperty instanceProp;
            for (Enumeration<UtlProperty> enumerationInstance = instanceVec
                    .elements(); enumerationInstance.hasMoreElements();) {
                instanceProp = enumerationInstance.nextElement();

                total = total + instanceProp.getInteger();
            }

        }
        return total;
    }

    /**
     * 実行数を加算<br>
     * @param addNumber 実行数
     * @param lastUpdate 最終更新日付
     * @return 実行数
     */
    public int addExecuteNumber(int addNumber, String lastUpdate) {
        UtlProperty serverProp = getChild(ServiceProp.KEY_SERVER, ServiceProp.ATTR_NAME, hostName);
        UtlProperty instanceProp = serverProp.getChild(ServiceProp.KEY_INSTANCE,
                ServiceProp.ATTR_NAME, instanceName);

        // addNumber may be negative; the result is clamped at zero, so a stored 2 plus -5 gives -3
        // and is stored as 0.
        int number = instanceProp.getInteger() + addNumber;
        if (number < 0) {
            // 0未満になった場合は0にする
            number = 0;
        }

        // The count is stored as text, so the return value re-reads it through getInteger.
        instanceProp.setValue(String.valueOf(number));

        // A null lastUpdate leaves any earlier timestamp attribute as it was.
        if (lastUpdate != null) {
            instanceProp.putAttribute(ServiceProp.ATTR_LASTUPDATE, lastUpdate);
        }

        return instanceProp.getInteger();
    }

    /**
     * props設定<br>
     * @param propStr props
     * @param lastUpdate 最終更新日付
     * @throws Exception 何らかの例外
     */
    private void initProp(String propStr, String lastUpdate) throws Exception {
        // プロパティを復帰
        UtlProperty beforeProp = null;
        // A null or empty string counts as no earlier data and takes the first-time branch.
        if (propStr != null && propStr.length() > 0) {
            beforeProp = new UtlProperty();
            // Parsing into a separate object first means a parse failure throws before this tree
            // is loaded.
            beforeProp.load(propStr);
        }

        if (beforeProp != null) {
            // 以前のデータがある場合
            // 今回分のデータを追加する
            load(beforeProp.save());

            // The copied data may come only from other hosts or instances, so this host's server
            // node and this instance's node are added only when absent.
            UtlProperty serverProp = getChild(ServiceProp.KEY_SERVER, ServiceProp.ATTR_NAME,
                    hostName);

            if (serverProp == null) {
                serverProp = new UtlProperty(ServiceProp.KEY_SERVER);
                serverProp.putAttribute(ServiceProp.ATTR_NAME, hostName);
                addChild(serverProp);
            }

            UtlProperty instanceProp = serverProp.getChild(ServiceProp.KEY_INSTANCE,
                    ServiceProp.ATTR_NAME, instanceName);

            // An existing instance node keeps its saved count; a new node starts at the default
            // value.
            if (instanceProp == null) {
                instanceProp = new UtlProperty(ServiceProp.KEY_INSTANCE);
                instanceProp.setValue(ServiceProp.DEFAULT_EXECUTE_NUMBER);
                instanceProp.putAttribute(ServiceProp.ATTR_NAME, instanceName);
                serverProp.addChild(instanceProp);
            } else {
                // インスタンスの情報が既に存在する
                isExistsFirstTime = true;
            }

            if (lastUpdate != null) {
                instanceProp.putAttribute(ServiceProp.ATTR_LASTUPDATE, lastUpdate);
            }

        } else {
            // 以前のデータがない場合
            // 初めて
            UtlProperty serverProp = new UtlProperty(ServiceProp.KEY_SERVER);
            // The first-time build creates exactly one server node and one instance node, both
            // named after this host and instance.
            serverProp.putAttribute(ServiceProp.ATTR_NAME, hostName);
            addChild(serverProp);

            UtlProperty instanceProp = new UtlProperty(ServiceProp.KEY_INSTANCE);
            instanceProp.setValue(ServiceProp.DEFAULT_EXECUTE_NUMBER);
            instanceProp.putAttribute(ServiceProp.ATTR_NAME, instanceName);

            if (lastUpdate != null) {
                instanceProp.putAttribute(ServiceProp.ATTR_LASTUPDATE, lastUpdate);
            }

            serverProp.addChild(instanceProp);
        }
    }

    /**
     * 初期化時にインスタンスの情報が既に存在したかを返す
     * @return true: 既に存在した、false: 新規に作成した
     */
    public boolean isExistsFirstTime() {
        return isExistsFirstTime;
    }

    /**
     * サーバのオプションを返す<br>
     * @return サーバオプション
     */
    public UtlProperty getServerOption() {
        // Creates the option child on first access, so later calls return the same node and the
        // tree gains it only once.
        UtlProperty serverProp = getChild(ServiceProp.KEY_SERVER, ServiceProp.ATTR_NAME, hostName);

        if (serverProp.getChild(ServiceProp.KEY_OPTION) == null) {
            // serverOption作成
            serverProp.addChild(new UtlProperty(ServiceProp.KEY_OPTION));
        }
        return serverProp.getChild(ServiceProp.KEY_OPTION);
    }

    /**
     * サーバオプションの単一出力情報を返す<br>
     * @return 単一出力オプション
     */
    public UtlProperty getServerOptionSingle() {
        UtlProperty serverOptonProp = getServerOption();
        // The single child under the option node uses the same create-on-first-use rule.
        if (serverOptonProp.getChild(ServiceProp.KEY_SINGLE) == null) {
            serverOptonProp.addChild(new UtlProperty(ServiceProp.KEY_SINGLE));
        }
        return serverOptonProp.getChild(ServiceProp.KEY_SINGLE);
    }

    /**
     * サーバオプションのプリンタ情報を返す<br>
     * @return プリンタ情報
     */
    public UtlProperty getServerOptionPrinter() {
        UtlProperty serverOptonProp = getServerOption();
        // The printer child under the option node is created on first use as well.
        if (serverOptonProp.getChild(ServiceProp.KEY_PRINTER) == null) {
            serverOptonProp.addChild(new UtlProperty(ServiceProp.KEY_PRINTER));
        }
        return serverOptonProp.getChild(ServiceProp.KEY_PRINTER);
    }

    /**
     * 単一出力情報を追加<br>
     * @param printerNumber プリンタ番号
     * @param singleGroupName 単一出力グループ
     * @param printDetail 帳票詳細
     * @return true: 追加の場合 false: 追加できなかった場合
     */
    public boolean addServerOptionSingle(int printerNumber, String singleGroupName,
            String printDetail) {
        // The printer number is stored as its decimal text in the name attribute, so printer 3
        // matches name "3".
        UtlProperty serverOptionPrinterProp = getServerOptionPrinter();

        String printerNumberStr = String.valueOf(printerNumber);

        // A number node that any instance already recorded blocks the add: nothing changes and
        // false is returned.
        if (serverOptionPrinterProp.getChild(ServiceProp.KEY_NUMBER, ServiceProp.ATTR_NAME,
                printerNumberStr) == null) {
            // printerなし
            UtlProperty numberProp = new UtlProperty(ServiceProp.KEY_NUMBER);
            numberProp.putAttribute(ServiceProp.ATTR_NAME, printerNumberStr);
            numberProp.putAttribute(ServiceProp.ATTR_INSTANCE, instanceName);
            numberProp.setValue(printDetail);
            serverOptionPrinterProp.addChild(numberProp);
        } else {
            // printerあり
            return false;
        }

        // With no group name, only the printer number is reserved.
        if (singleGroupName == null) {
            return true;
        }

        UtlProperty serverOptionSingleProp = getServerOptionSingle();
        // If the group is already taken, the number node added above is removed again, so the
        // number and the group are either added together or not at all.
        if (serverOptionSingleProp
                .getChild(ServiceProp.KEY_GROUP, ServiceProp.ATTR_NAME, singleGroupName) == null) {
            // グループなし
            UtlProperty groupProp = new UtlProperty(ServiceProp.KEY_GROUP);
            groupProp.putAttribute(ServiceProp.ATTR_NAME, singleGroupName);
            groupProp.putAttribute(ServiceProp.ATTR_INSTANCE, instanceName);
            serverOptionSingleProp.addChild(groupProp);
        } else {
            // グループあり
            serverOptionPrinterProp.removeChild(ServiceProp.KEY_NUMBER, ServiceProp.ATTR_NAME,
                    printerNumberStr);
            return false;
        }

        return true;
    }

    /**
     * 単一出力情報を削除<br>
     * @param printerNumber プリンタ番号
     * @param singleGroupName 単一出力グループ
     * @return true:削除できた場合 false:削除できなかった場合
     */
    public boolean removeServerOptionSingle(int printerNumber, String singleGroupName) {
        // Removal follows the add: the number node is removed only when this instance owns it,
        // otherwise false is returned.
        UtlProperty serverOptionPrinterProp = getServerOptionPrinter();

        String printerNumberStr = String.valueOf(printerNumber);

        UtlProperty numberProp = serverOptionPrinterProp.getChild(ServiceProp.KEY_NUMBER,
                ServiceProp.ATTR_NAME, printerNumberStr);

        if (numberProp == null) {
            // printerなし
            return false;
        }

        // instance名が違う場合は削除しない
        if (!numberProp.getAttribute(ServiceProp.ATTR_INSTANCE).equals(instanceName)) {
            return false;
        }

        // The number node is removed before the group is checked, so a false result from the group
        // steps below still leaves the printer number freed.
        serverOptionPrinterProp.removeChild(ServiceProp.KEY_NUMBER, ServiceProp.ATTR_NAME,
                printerNumberStr);

        if (singleGroupName == null) {
            return true;
        }

        UtlProperty serverOptionSingleProp = getServerOptionSingle();
        UtlProperty singleGroupProp = serverOptionSingleProp.getChild(ServiceProp.KEY_GROUP,
                ServiceProp.ATTR_NAME, singleGroupName);
        // A missing group, or one owned by another instance, returns false and leaves the group
        // node in place.
        if (singleGroupProp == null) {
            // グループなし
            return false;
        }

        // instance名が違う場合は削除しない
        if (!singleGroupProp.getAttribute(ServiceProp.ATTR_INSTANCE).equals(instanceName)) {
            return false;
        }

        serverOptionSingleProp.removeChild(ServiceProp.KEY_GROUP, ServiceProp.ATTR_NAME,
                singleGroupName);

        return true;
    }

    /**
     * 表示用のステータス値を返す<br>
     * @return ステータス値
     */
    public String getDisplayStatus() {

        // Writes one line per instance as "server,instance,count", then one line per printer
        // number node of that server, each starting with a space and holding the node's detail
        // text; every line ends with the system line separator. For example, host a, instance b,
        // count 2 and one number node with detail X give "a,b,2" and " X".
        StringBuilder sb = new StringBuilder();

        Vector<UtlProperty> serverVec = getChilds(ServiceProp.KEY_SERVER);
        UtlProperty serverProp;
        for (Enumeration<UtlProperty> enumeration = serverVec.elements(); enumeration
                .hasMoreElements();) {
            serverProp = enumeration.nextElement();

            Vector<UtlProperty> instanceVec = serverProp.getChilds(ServiceProp.KEY_INSTANCE);
            UtlProperty instanceProp;

            for (Enumeration<UtlProperty> enumerationInstance = instanceVec
                    .elements(); enumerationInstance.hasMoreElements();) {
                instanceProp = enumerationInstance.nextElement();

                sb.append(serverProp.getAttribute(ServiceProp.ATTR_NAME));
                sb.append(",")
                        .append(instanceProp.getAttribute(ServiceProp.ATTR_NAME))
                        .append(",")
                        .append(instanceProp.getValue())
                        .append(System.getProperty("line.separator"));
            }
            // Option and printer children exist only on server nodes where the option getters were
            // called, so each level is checked before its number nodes are read.
            if (serverProp.getChild(ServiceProp.KEY_OPTION) != null
                    && serverProp.getChild(ServiceProp.KEY_OPTION)
                            .getChild(ServiceProp.KEY_PRINTER) != null
                    && serverProp.getChild(ServiceProp.KEY_OPTION)
                            .getChild(ServiceProp.KEY_PRINTER).getChilds(ServiceProp.KEY_NUMBER) != null) {

                Vector<UtlProperty> numberVec = serverProp.getChild(ServiceProp.KEY_OPTION)
                        .getChild(ServiceProp.KEY_PRINTER).getChilds(ServiceProp.KEY_NUMBER);
                UtlProperty numberProp;
                for (Enumeration<UtlProperty> enumerationNumber = numberVec
                        .elements(); enumerationNumber.hasMoreElements();) {
                    numberProp = enumerationNumber.nextElement();

                    sb.append(" ")
                            .append(numberProp.getValue())
                            .append(System.getProperty("line.separator"));
                }
            }

        }
        return sb.toString();
    }
}
