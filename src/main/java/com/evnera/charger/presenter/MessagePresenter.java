/*
 * Pages through the user's messages of one type and marks messages read or deleted, one by id or
 * all at once. Every request passes through user(), which stamps the view's user id and token on
 * it. message() adds a message id for the single-message calls, while the all-message calls send
 * nothing beyond the credentials. The page size and message type come from the view, the offset
 * from the caller.
 */
package com.evnera.charger.presenter;

import com.evnera.charger.entity.TextResponse;
import com.evnera.charger.net.RequestManager;
import com.evnera.charger.presenter.view.MessageView;
import com.evnera.charger.retrofit.request.BaseRequest;
import com.evnera.charger.retrofit.request.FieldName;
import com.evnera.charger.retrofit.request.PageRequest;

import io.reactivex.Observable;

/**
 * The user's messages of the screen's type (usermsg/queryUsermsgList, a JSON array), and marking
 * one or all of them read or deleted.
 */
public class MessagePresenter {

    private MessageView view;

    public MessagePresenter(MessageView view) {
        this.view = view;
    }

    public void attachView(MessageView view) {
        this.view = view;
    }

    public Observable<TextResponse> loadMessages(int offset) {
        MessageListRequest request = user(new MessageListRequest(offset, view.getPageSize()));
        request.msgtype = view.getMessageType();
        return RequestManager.getInstance().getService().queryMessage(request);
    }

    public Observable<TextResponse> markAsRead(String msgid) {
        return RequestManager.getInstance().getService().readMessage(message(msgid));
    }

    /**
     * Sends a bare BaseRequest with only the user id and token; the request names no message.
     */
    public Observable<TextResponse> markAllAsRead() {
        return RequestManager.getInstance().getService().readAllMessage(user(new BaseRequest()));
    }

    public Observable<TextResponse> deleteMessage(String msgid) {
        return RequestManager.getInstance().getService().deleteMessage(message(msgid));
    }

    public Observable<TextResponse> deleteAll() {
        return RequestManager.getInstance().getService().deleteAllMessage(user(new BaseRequest()));
    }

    private MessageRequest message(String msgid) {
        MessageRequest request = user(new MessageRequest());
        request.msgid = msgid;
        return request;
    }

    /**
     * Generic so the caller gets back the same subclass it passed in and can go on setting that
     * subclass's fields, as loadMessages does with msgtype.
     */
    private <T extends BaseRequest> T user(T request) {
        request.setUserid(view.getUserid());
        request.setToken(view.getToken());
        return request;
    }

    /**
     * Extends the shared PageRequest, so offset and length go through its constructor and only
     * msgtype is added.
     */
    static class MessageListRequest extends PageRequest {
        @FieldName("msgtype")
        int msgtype;

        MessageListRequest(int offset, int length) {
            super(offset, length);
        }
    }

    static class MessageRequest extends BaseRequest {
        @FieldName("msgid")
        String msgid;
    }
}
