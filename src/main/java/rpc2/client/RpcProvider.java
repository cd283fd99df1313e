/*
 * Makes RPC clients: getRpc gives a proxy of the interface whose calls go as requests to the queue
 * and wait for the reply on a temporary queue. A request not taken within the timeout expires,
 * and the call throws NoAnswerException.
 */
package rpc2.client;

import java.lang.reflect.Proxy;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;
import javax.jms.JMSException;
import javax.jms.Message;
import javax.jms.MessageConsumer;
import javax.jms.MessageProducer;
import javax.jms.Session;
import javax.jms.TemporaryQueue;
import javax.jms.TextMessage;

import rpc2.jms.SessionProvider;

public class RpcProvider {

    /**
     * One minute by default, in milliseconds (60 × 1000 = 60000). The same value is both the
     * request's time to live and how long call waits for the reply.
     */
    private static final long TIMEOUT_MILLIS = 60 * 1000;

    private final SessionProvider sessions;

    @Inject
    public RpcProvider(SessionProvider sessions) {
        this.sessions = sessions;
    }

    public <T> T getRpc(Class<T> type, String queue) {
        return getRpc(type, queue, TIMEOUT_MILLIS);
    }

    public <T> T getRpc(Class<T> type, String queue, long timeoutMillis) {
        // The proxy implements only the given interface and is defined in that interface's class
        // loader. Every call on it that is not an Object method becomes one request and reply
        // through call.
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) -> {
            if (method.getDeclaringClass() == Object.class) {
                // Object methods such as toString and hashCode are answered here by this
                // RpcProvider and never sent to the queue.
                return method.invoke(this, args);
            }
            try {
                // A method without parameters arrives with args null. An empty array is sent
                // instead, so the responder always decodes an Object[] whose length it can match.
                return call(type, queue, method.getName(), args == null ? new Object[0] : args, timeoutMillis);
            } catch (JMSException | InterruptedException e) {
                // Checked JMS and interrupt failures are wrapped, because a proxy would otherwise
                // raise UndeclaredThrowableException for interface methods that declare none.
                // NoAnswerException and the remote error are already unchecked and pass through as
                // they are.
                throw new RuntimeException(e);
            }
        }));
    }

    private Object call(Class<?> type, String queue, String method, Object[] args, long timeoutMillis)
            throws JMSException, InterruptedException {
        Session session = sessions.getSession();
        // Each call gets its own temporary reply queue, so the only reply that can arrive is the
        // one for this request. The finally block deletes it.
        TemporaryQueue replyQueue = session.createTemporaryQueue();
        MessageConsumer consumer = session.createConsumer(replyQueue);
        // The session may serve a responder's listener, and then JMS allows no synchronous receive.
        BlockingQueue<Message> replies = new ArrayBlockingQueue<>(1);
        // With capacity one, offer drops any further message instead of blocking the listener
        // thread.
        consumer.setMessageListener(replies::offer);
        MessageProducer producer = session.createProducer(session.createQueue(queue));
        try {
            TextMessage request = session.createTextMessage(RpcPayload.toXml(args));
            request.setStringProperty(RpcPayload.INTERFACE, type.getName());
            request.setStringProperty(RpcPayload.METHOD, method);
            request.setJMSReplyTo(replyQueue);
            producer.setTimeToLive(timeoutMillis);
            producer.send(request);

            // poll returns null when the timeout passes without a message, which is the no-answer
            // case.
            TextMessage reply = (TextMessage) replies.poll(timeoutMillis, TimeUnit.MILLISECONDS);
            if (reply == null) {
                throw new NoAnswerException("No answer from " + queue + " for " + type.getSimpleName() + "." + method);
            }
            String error = reply.getStringProperty(RpcPayload.ERROR);
            if (error != null) {
                // The remote failure arrives only as text, so the caller gets a plain
                // RuntimeException rather than the original exception type.
                throw new RuntimeException(error);
            }
            return RpcPayload.fromXml(reply.getText());
        } finally {
            // These run whether the call succeeded, failed remotely or timed out, so a call never
            // leaves its consumer or temporary queue behind.
            producer.close();
            consumer.close();
            replyQueue.delete();
        }
    }

    /**
     * It is unchecked so it passes through the proxy unwrapped, and Responder catches it by type
     * to treat a queue as free.
     */
    public static class NoAnswerException extends RuntimeException {

        public NoAnswerException(String message) {
            super(message);
        }
    }
}
