package com.velmerel.p2501.service.vo;

/** The post list request, as the follow list and the NFC list name it. */
public class RecommendListRequestByCircle extends GetPostListRequest {
}
