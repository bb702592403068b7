/*
 * Builds the cluster topology (AE server names, ZooKeeper nodes, Kafka brokers, data-server nodes
 * and the transaction-effects topic) from a talsatra-topology.xml file in a config directory, or
 * from built-in localhost defaults when that file is absent. Reading unmarshals the XML into
 * private JAXB-bound classes, runs AeTopology.init to fill in missing clusters, hosts, ports, RTS
 * counts and the topic, then copies the result into a Topology. saveTopology takes the reverse
 * path, turning a Topology into the same JAXB classes and writing them as UTF-8 XML in the format
 * the reader expects. The static helpers build default and test topologies without touching disk.
 */
package com.talsatra.data;

import com.talsatra.ads.xml.Jaxb;
import com.talsatra.data.util.DevOverridable;
import com.google.common.annotations.VisibleForTesting;
import com.google.common.base.Charsets;
import com.google.common.base.Strings;
import com.google.common.base.Throwables;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.Lists;
import com.google.common.net.HostAndPort;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

import javax.annotation.concurrent.Immutable;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@Immutable
public class TopologyFactory {

    private static final Logger LOG = LoggerFactory.getLogger(TopologyFactory.class);

    /**
     * Fixed file name, looked up inside confDir on read and inside the target directory on save.
     */
    private static final String AE_TOPOLOGY_CONFIG_FILE_NAME = "talsatra-topology.xml";

    /**
     * Sole AE server name in both the default and the test topologies.
     */
    public static final String DEFAULT_TOPOLOGY_AE_SERVERNAME = "default-ae-server";

    @VisibleForTesting
    public static final String DEFAULT_TX_EFFECTS_TOPIC = "ads_transaction_effects";

    @VisibleForTesting
    public static final String DEFAULT_ADS2_TX_EFFECTS_TOPIC = "ads2_tx_effects";

    @VisibleForTesting
    public static final String DEFAULT_SS_NOTIFS_TOPIC = "ads.snapshot-notifications";

    @VisibleForTesting
    public static final String DEFAULT_EVENT_KV_TOPIC = "ads.events";

    @VisibleForTesting
    public static final String DEFAULT_HOST = "localhost";

    @VisibleForTesting
    static final int DEFAULT_ZK_PORT = 2181;

    @VisibleForTesting
    static final int DEFAULT_KAFKA_PORT = 9092;

    @VisibleForTesting
    public static final int DEFAULT_DS_PORT = 5400;

    @VisibleForTesting
    public static final int DEFAULT_RTS_COUNT = DevOverridable.DEFAULT_RTS_COUNT;

    /**
     * Directory searched for the topology file; the constructor rejects null with a
     * NullPointerException.
     */
    private final File confDir;

    public TopologyFactory(File confDir) {
        this.confDir = Objects.requireNonNull(confDir);
    }

    /**
     * Falls back to defaults only when the file does not exist; once the file is found, any read,
     * parse or validation failure (for example a data-server-cluster with no data-server nodes) is
     * rethrown unchecked through Throwables.propagate.
     */
    public Topology getTopology() {
        File topologyFile = getTopologyFile();

        if (!topologyFile.exists()) {
            LOG.info("Could not find " + topologyFile + ". The default topology configuration will be used.");
            return getDefaultTopology();
        }
        LOG.info("Loading topology " + topologyFile);
        // try-with-resources closes the stream whether parsing succeeds or throws.
        try (FileInputStream fis = new FileInputStream(topologyFile)) {
            return getTopology(fis);
        } catch (Exception e) {
            throw Throwables.propagate(e);
        }
    }

    @VisibleForTesting
    public File getTopologyFile() {
        return new File(confDir, AE_TOPOLOGY_CONFIG_FILE_NAME);
    }

    @VisibleForTesting
    public static Topology getDefaultTopology() {
        return new Topology(Lists.newArrayList(DEFAULT_TOPOLOGY_AE_SERVERNAME),
            getZookeeperDefaultNodes(),
            getKafkaDefaultBrokers(),
            getDataServerDefaultNodes(),
            DEFAULT_ADS2_TX_EFFECTS_TOPIC);
    }

    @VisibleForTesting
    public static Topology getTestTopology(String txEffectsTopic, String dsHost, int dsPort, int numRts) {
        return new Topology(
            Lists.newArrayList(DEFAULT_TOPOLOGY_AE_SERVERNAME),
            getZookeeperDefaultNodes(),
            getKafkaDefaultBrokers(),
            ImmutableList.of(
                new Topology.DataServerNode(dsHost, dsPort, numRts)),
            txEffectsTopic);
    }

    @VisibleForTesting
    public static void saveTopology(Topology topology, File targetDir) {
        List<AEServer> aeServers = Lists.newArrayList();
        for (String name : topology.getAeServerNames()) {
            AEServer server = new AEServer();
            // Each AE server name goes into the host attribute of a server element, which is what
            // the reader maps back to the name.
            server.setHost(name);
            aeServers.add(server);
        }

        List<ZkNode> zkNodes = Lists.newArrayList();
        for (HostAndPort hp : topology.getZookeeperNodes()) {
            ZkNode zkNode = new ZkNode();
            zkNode.setHost(hp.getHost());
            zkNode.setPort(hp.getPort());
            zkNodes.add(zkNode);
        }
        ZkCluster zkCluster = new ZkCluster();
        zkCluster.setZkNodes(zkNodes);

        List<KafkaNode> brokers = Lists.newArrayList();
        for (HostAndPort hp : topology.getKafkaBrokers()) {
            KafkaNode broker = new KafkaNode();
            broker.setHost(hp.getHost());
            broker.setPort(hp.getPort());
            brokers.add(broker);
        }
        KafkaCluster kafkaCluster = new KafkaCluster();
        kafkaCluster.setBrokers(brokers);

        List<DataServerNode> dsNodes = Lists.newArrayList();
        for (Topology.DataServerNode node : topology.getNodes()) {
            DataServerNode dsNode = new DataServerNode();
            dsNode.setHost(node.getHost());
            dsNode.setPort(node.getWatchdogHp().getPort());
            dsNode.setRtsCount(node.getRtsCount());
            dsNodes.add(dsNode);
        }
        DataServerCluster dsCluster = new DataServerCluster();
        dsCluster.setTxEffectsTopic(topology.getTxEffectsTopic());
        dsCluster.setDataServerNodes(dsNodes);

        AeTopology aeTopology = new AeTopology();
        aeTopology.setServers(aeServers);
        aeTopology.setZkCluster(zkCluster);
        aeTopology.setKafkaCluster(kafkaCluster);
        aeTopology.setDataServerCluster(dsCluster);

        File topologyFile = new File(targetDir, AE_TOPOLOGY_CONFIG_FILE_NAME);
        try(Writer w = new OutputStreamWriter(new FileOutputStream(topologyFile), Charsets.UTF_8)) {
            Jaxb.Marshaller m = Jaxb.marshal(AeTopology.class);
            m.toWriter(aeTopology, w);
        } catch(Exception e) {
            LOG.error("Failed to serialize the topology to file " + topologyFile, e);
            throw Throwables.propagate(e);
        }
    }

    /**
     * Root of the XML document; the element and attribute names on it and on the nested classes
     * define the file format, e.g. topology, then zookeeperCluster, then zookeeper with host and
     * port attributes.
     */
    @XmlRootElement(name = "topology")
    private static class AeTopology {
        private ZkCluster zkCluster;
        private KafkaCluster KafkaCluster;
        private DataServerCluster dataServerCluster;
        private List<AEServer> servers = new ArrayList<>();

        @XmlElement(name = "server")
        public List<AEServer> getServers() {
            return servers;
        }

        public void setServers(List<AEServer> servers) {
            this.servers = servers;
        }

        @XmlElement(name = "zookeeperCluster")
        ZkCluster getZkCluster() {
            return zkCluster;
        }

        void setZkCluster(ZkCluster zkCluster) {
            this.zkCluster = zkCluster;
        }

        @XmlElement(name = "kafkaCluster")
        public KafkaCluster getKafkaCluster() {
            return KafkaCluster;
        }

        public void setKafkaCluster(KafkaCluster kafkaCluster) {
            KafkaCluster = kafkaCluster;
        }

        @XmlElement(name = "data-server-cluster")
        DataServerCluster getDataServerCluster() {
            return dataServerCluster;
        }

        void setDataServerCluster(DataServerCluster dataServerCluster) {
            this.dataServerCluster = dataServerCluster;
        }

        /**
         * Must run after unmarshalling and before getHostAndPorts, because Cluster.init needs a
         * non-null node list and supplies the host and port that HostAndPort requires. A missing
         * ZooKeeper or Kafka cluster is created and defaults to one localhost node. A missing
         * data-server-cluster becomes an empty one, which DataServerCluster.init then rejects.
         */
        public void init() {
            if (getZkCluster() == null) {
                setZkCluster(new ZkCluster());
            }

            getZkCluster().init(DEFAULT_HOST, DEFAULT_ZK_PORT);

            if (getKafkaCluster() == null) {
                setKafkaCluster(new KafkaCluster());
            }

            getKafkaCluster().init(DEFAULT_HOST, DEFAULT_KAFKA_PORT);

            if (getDataServerCluster() == null) {
                setDataServerCluster(new DataServerCluster());
            }

            getDataServerCluster().init(DEFAULT_HOST, DEFAULT_DS_PORT, DEFAULT_RTS_COUNT, DEFAULT_ADS2_TX_EFFECTS_TOPIC);
        }
    }

    /**
     * Data-server nodes are copied one to one and keep duplicates, while the ZooKeeper and Kafka
     * lists go through getHostAndPorts, which drops repeated host:port pairs. init never touches
     * server entries, so a server element without a host yields a null name.
     */
    private static Topology getTopology(InputStream is) {
        Jaxb.Unmarshaller<AeTopology> um = Jaxb.unmarshal(AeTopology.class);
        AeTopology aeTopology = um.from(is);
        aeTopology.init();

        String txEffectsTopic = aeTopology.getDataServerCluster().getTxEffectsTopic();
        ImmutableList<Topology.DataServerNode> dataServerNodes = ImmutableList.copyOf(aeTopology
                .getDataServerCluster()
                .getDataServerNodes()
                .stream()
                .map(t -> new Topology.DataServerNode(t.getHost(), t.getPort(), t.getRtsCount()))
                .collect(Collectors.toList()));
        List<String> aeServerNames = aeTopology.servers.stream().map(AEServer::getHost).collect(Collectors.toList());
        return new Topology(aeServerNames, aeTopology.getZkCluster().getHostAndPorts(), aeTopology.getKafkaCluster().getHostAndPorts(), dataServerNodes, txEffectsTopic);
    }

    /**
     * Host and port shared by cluster members; both stay null until read from the XML or filled by
     * Cluster.init.
     */
    private static abstract class Node {
        private Integer port;
        private String host;

        @XmlAttribute
        public String getHost() {
            return host;
        }

        public void setHost(String host) {
            this.host = host;
        }

        @XmlAttribute
        public Integer getPort() {
            return port;
        }

        public void setPort(Integer port) {
            this.port = port;
        }
    }

    private static class AEServer {
        private String host;

        @XmlAttribute
        public String getHost() {
            return host;
        }

        public void setHost(String host) {
            this.host = host;
        }
    }

    private static class ZkCluster extends Cluster {
        private List<ZkNode> zkNodes;

        @XmlElement(name = "zookeeper")
        List<ZkNode> getZkNodes() {
            return zkNodes;
        }

        void setZkNodes(List<ZkNode> zkNodes) {
            this.zkNodes = zkNodes;
        }

        @Override
        List<? extends Node> getClusterNodes() {
            return getZkNodes();
        }

        @Override
        void init(String defaultHost, Integer defaultPort) {
            // An absent or empty zookeeper list becomes one blank node, which the base init then
            // turns into localhost on the cluster port or the default port.
            if (getClusterNodes() == null || getClusterNodes().isEmpty()) {
                setZkNodes(Lists.newArrayList(new ZkNode()));
            }

            super.init(defaultHost, defaultPort);
        }
    }

    private static class KafkaCluster extends Cluster {
        private List<KafkaNode> brokers;

        @XmlElement(name = "broker")
        List<KafkaNode> getBrokers() {
            return brokers;
        }

        void setBrokers(List<KafkaNode> brokers) {
            this.brokers = brokers;
        }

        @Override
        List<? extends Node> getClusterNodes() {
            return getBrokers();
        }

        @Override
        void init(String defaultHost, Integer defaultPort) {
            // Same single-node fallback as ZkCluster, giving localhost:9092 when the kafkaCluster
            // sets no port.
            if (getClusterNodes() == null || getClusterNodes().isEmpty()) {
                setBrokers(Lists.newArrayList(new KafkaNode()));
            }

            super.init(defaultHost, defaultPort);
        }
    }

    private static class DataServerCluster extends Cluster {
        private String txEffectsTopic;
        private List<DataServerNode> dataServerNodes;

        @XmlAttribute(name = "tx-effects-topic")
        String getTxEffectsTopic() {
            return txEffectsTopic;
        }

        void setTxEffectsTopic(String txEffectsTopic) {
            this.txEffectsTopic = txEffectsTopic;
        }

        @XmlElement(name = "data-server")
        List<DataServerNode> getDataServerNodes() {
            return dataServerNodes;
        }

        void setDataServerNodes(List<DataServerNode> dataServerNodes) {
            this.dataServerNodes = dataServerNodes;
        }

        @Override
        List<? extends Node> getClusterNodes() {
            return getDataServerNodes();
        }

        /**
         * Unlike the other clusters, this one gets no implicit node: data servers must be listed
         * and each must have a host. Nodes without rts-count receive defaultRtsCount, and a
         * missing tx-effects-topic becomes the ads2 topic. defaultHost is passed on, but the base
         * init never applies it to data-server nodes.
         */
        void init(String defaultHost, Integer defaultPort, Integer defaultRtsCount, String defaultTxEffectsTopic) {
            if (getClusterNodes() == null || getClusterNodes().isEmpty()) {
                throw new IllegalArgumentException("At least one data-server node must be specified");
            } else {
                for(DataServerNode node : dataServerNodes) {
                    Integer nodeRtsCount = node.getRtsCount();
                    if (nodeRtsCount == null) {
                        node.setRtsCount(defaultRtsCount);
                    }
                }
            }

            if (getTxEffectsTopic() == null) {
                setTxEffectsTopic(defaultTxEffectsTopic);
            }

            super.init(defaultHost, defaultPort);
        }
    }

    /**
     * Base class for the three cluster kinds; the cluster-level port attribute acts as the default
     * port for that cluster's nodes.
     */
    private static abstract class Cluster {
        private Integer port;

        @XmlAttribute
        public Integer getPort() {
            return port;
        }

        public void setPort(Integer port) {
            this.port = port;
        }

        abstract List<? extends Node> getClusterNodes();

        /**
         * getClusterNodes must be non-null here, which each subclass ensures before calling super.
         * Only ZooKeeper and Kafka nodes receive defaultHost; a data-server node with a blank host
         * fails.
         */
        void init(String defaultHost, Integer defaultPort) {
            for (Node node : getClusterNodes()) {
                String nodeHost = node.getHost();
                if (node instanceof DataServerNode) {
                    if (Strings.isNullOrEmpty(nodeHost)) {
                        throw new IllegalArgumentException("data-server host must be specified");
                    }
                } else {
                    if (Strings.isNullOrEmpty(nodeHost)) {
                        node.setHost(defaultHost);
                    }
                }

                Integer nodePort = node.getPort();

                // Node port falls back to the cluster port, then to the default
                if (nodePort == null) {
                    // Example: in a kafkaCluster with port 9093, a broker without a port gets
                    // 9093; if the cluster sets no port, the broker gets 9092.
                    nodePort = getPort() == null ? defaultPort : getPort();
                    node.setPort(nodePort);
                }
            }
        }

        /**
         * Keeps list order and the first of any repeated pair; for example, two empty zookeeper
         * entries both become localhost:2181 and collapse to one. Ports are unboxed here, so init
         * must run first.
         */
        ImmutableList<HostAndPort> getHostAndPorts() {
            return ImmutableList.copyOf(getClusterNodes().stream()
                    .map(i -> HostAndPort.fromParts(i.getHost(), i.getPort()))
                    .distinct()
                    .collect(Collectors.toList()));
        }
    }

    private static class ZkNode extends Node {
    }

    private static class KafkaNode extends Node {
    }

    private static class DataServerNode extends Node {
        /**
         * Read from the rts-count attribute; it stays null when the attribute is absent until
         * DataServerCluster.init fills it.
         */
        private Integer rtsCount;

        @XmlAttribute(name = "rts-count")
        Integer getRtsCount() {
            return rtsCount;
        }

        void setRtsCount(Integer rtsCount) {
            this.rtsCount = rtsCount;
        }
    }

    @VisibleForTesting
    static ImmutableList<HostAndPort> getZookeeperDefaultNodes() {
        return ImmutableList.of(HostAndPort.fromParts(DEFAULT_HOST, DEFAULT_ZK_PORT));
    }

    @VisibleForTesting
    static ImmutableList<HostAndPort> getKafkaDefaultBrokers() {
        return ImmutableList.of(HostAndPort.fromParts(DEFAULT_HOST, DEFAULT_KAFKA_PORT));
    }

    private static ImmutableList<Topology.DataServerNode> getDataServerDefaultNodes() {
        return ImmutableList.of(new Topology.DataServerNode(DEFAULT_HOST, DEFAULT_DS_PORT, DEFAULT_RTS_COUNT));
    }
}
