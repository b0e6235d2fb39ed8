package lorvilia.opencart.mobikul.model.confirmordermodel;

import lorvilia.opencart.mobikul.model.basemodel.BaseModel;

/** The answer to placing the order: the order-placed page's heading and message. */
public class ConfirmOrder extends BaseModel {
    private Success success;

    public Success getSuccess() {
        return success;
    }

    public static class Success {
        private String headingTitle;
        private String textMessage;

        public String getHeadingTitle() {
            return headingTitle;
        }

        public String getTextMessage() {
            return textMessage;
        }
    }
}
