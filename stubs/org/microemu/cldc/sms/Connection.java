/*
 * Stand-in for the phone network's SMS service, which MicroEmulator lacks: it takes the place of
 * microemu-jsr-120's class of the same name for the tests and the start, and is never in the MIDlet's jar.
 * It hands out binary messages and, on send, prints the destination address and the payload to standard out.
 */
package org.microemu.cldc.sms;

import java.io.IOException;

import javax.wireless.messaging.BinaryMessage;
import javax.wireless.messaging.Message;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.MessageListener;

import org.microemu.cldc.ClosedConnection;

public class Connection implements MessageConnection, ClosedConnection {

    private String address;

    public javax.microedition.io.Connection open(String name) throws IOException {
        Connection connection = new Connection();
        connection.address = name;
        return connection;
    }

    public Message newMessage(String type) {
        return newMessage(type, address);
    }

    public Message newMessage(String type, String address) {
        if (!BINARY_MESSAGE.equals(type)) {
            throw new IllegalArgumentException("only binary messages: " + type);
        }
        Binary message = new Binary();
        message.setAddress(address);
        return message;
    }

    public void send(Message message) throws IOException {
        System.out.println("SMS to " + message.getAddress() + ": "
                + new String(((BinaryMessage) message).getPayloadData(), "UTF-8"));
    }

    public int numberOfSegments(Message message) {
        return 1;
    }

    public Message receive() throws IOException {
        throw new IOException("no incoming SMS");
    }

    public void setMessageListener(MessageListener listener) {
    }

    public void close() {
    }

    private static class Binary implements BinaryMessage {
        private String address;
        private byte[] payload;

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public java.util.Date getTimestamp() {
            return null;
        }

        public byte[] getPayloadData() {
            return payload;
        }

        public void setPayloadData(byte[] data) {
            payload = data;
        }
    }
}
