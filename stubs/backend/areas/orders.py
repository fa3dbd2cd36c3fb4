"""Consultation orders: booking times, orders, their progress, payment requests, coupons, invoices,
meeting records and ratings.

Tables (seed/orders.json):
  'consult_orders' rows {id, order_id, order_userid, agency_userid, day "yyyy-MM-dd",
      hour "HH:mm,HH:mm", duration (hours), due (cents, string), status (string), time,
      history [{status: label, time}], record (HTML, once the meeting is over),
      invoice {...}, comment {...}};
  'coupons' rows {id, userid, type, num, title, start_date, end_date, casecade, used (0/1)};
  'payments' rows {id, orderid, money, coupons, ctype, prepayid, noncestr, timestamp, time}: the pay
      requests handed out; nothing is charged and no order changes on them.
The consultants' free times are the 'idle_times' rows {id, userid, day, hour "HH:mm,HH:mm"} of the
consultants area; users are the accounts area's 'users' rows. Each status move adds a row to the
"我的" area's 'notifications' {id, userid, orderid, msg, time} for the order's client.

Order status (the labels the app shows): 0 客服处理中, 1/2 等待支付, 3 等待业务代表为您服务,
4 等待投行顾问确认, 5 支付咨询费用, 6 订单已取消, 7 等待业务代表发起咨询会议, 8 发表评价,
9 订单完成, 11 已退款, 12 已开票, 13 待结算, 14 已结算.
"""
import hashlib
import time
import uuid

from server import action, table, find, select, next_id, page_of, to_int, now, user_of

STEP_LABELS = {
    '0': '客服处理中', '3': '等待业务代表为您服务', '4': '等待投行顾问确认', '5': '支付咨询费用',
    '6': '订单已取消', '7': '等待业务代表发起咨询会议', '8': '发表评价', '9': '订单完成',
}
CANCELLABLE = ('0', '1', '2', '3', '4', '5')
PAYABLE = ('1', '2', '5')
PAY_APPID = 'wx0000000000000000'
PAY_PARTNERID = '1000000000'


def _order(order_id):
    return find('consult_orders', order_id=order_id) if order_id else None


def _ongoing(row):
    status = to_int(row.get('status'), -1)
    return 0 <= status <= 8 and status != 6


def _move(row, status):
    """Moves the order on, and tells its client in a system message (the "我的" area lists them)."""
    label = STEP_LABELS.get(status, status)
    row['status'] = status
    row.setdefault('history', []).append({'status': label, 'time': now()})
    table('notifications').append({'id': next_id('notifications'), 'userid': row['order_userid'],
                                   'orderid': row['order_id'], 'msg': '咨询订单%s：%s' % (row['order_id'], label),
                                   'time': now()})


def _view(row):
    """An order as the app's ConsultOrder reads it."""
    agent = find('users', userid=row.get('agency_userid')) or {}
    client = find('users', userid=row.get('order_userid')) or {}
    out = {k: v for k, v in row.items() if k not in ('history', 'record', 'invoice', 'comment')}
    out.update({
        'mstatus': str(agent.get('mstatus', '')),
        'atruename': agent.get('truename') or '',
        'anickname': agent.get('nickname') or '',
        'aheadimg': agent.get('headimg') or '',
        'agent_name': agent.get('company') or '',
        'nickname': client.get('nickname') or '',
        'ctruename': client.get('truename') or '',
        'cmobile': client.get('mobile') or '',
    })
    return out


def _newest_first(rows):
    return sorted(rows, key=lambda r: (r.get('time') or '', to_int(r.get('id'))), reverse=True)


def _minutes(clock):
    h, _, m = clock.strip().partition(':')
    return to_int(h) * 60 + to_int(m)


def _span(hour):
    start, _, end = (hour or '').partition(',')
    return _minutes(start), _minutes(end)


def _booked(agency_userid, day):
    return [r for r in select('consult_orders', agency_userid=agency_userid, day=day) if str(r.get('status')) != '6']


@action('get_agency_time')
def get_agency_time(p):
    agent = find('users', userid=p.get('agencyid'))
    if agent is None:
        return {'code': 1, 'content': '顾问不存在'}
    day = p.get('day', '')
    content = {}
    idle = select('idle_times', userid=agent['userid'], day=day)
    if idle:
        content['idlehour'] = idle[0].get('hour')
    booked = _booked(agent['userid'], day)
    if booked:
        content['orderhour'] = ';'.join(r['hour'] for r in booked)
    return {'code': 0, 'content': content}


@action('creat_order')
def creat_order(p):
    client = user_of(p, 'order_userid')
    agent = find('users', userid=p.get('agency_userid'))
    if client is None:
        return {'code': 1, 'content': '请先登录'}
    if agent is None:
        return {'code': 1, 'content': '顾问不存在'}
    day, hour = p.get('day', ''), p.get('hour', '')
    duration = to_int(p.get('duration'))
    start, end = _span(hour)
    if duration <= 0 or end <= start:
        return {'code': 1, 'content': '请选择咨询时间'}
    windows = [_span(r.get('hour')) for r in select('idle_times', userid=agent['userid'], day=day)]
    if not any(s <= start and end <= e for s, e in windows):
        return {'code': 1, 'content': '顾问该时段没有空闲'}
    for row in _booked(agent['userid'], day):
        s, e = _span(row['hour'])
        if start < e and s < end:
            return {'code': 1, 'content': '该时段已被预约'}
    number = next_id('consult_orders')
    row = {'id': number, 'order_id': str(number), 'order_userid': client['userid'],
           'agency_userid': agent['userid'], 'day': day, 'hour': hour, 'duration': str(duration),
           'due': str(to_int(agent.get('charge_fee')) * duration * 100), 'time': now(), 'history': []}
    _move(row, '0')
    table('consult_orders').append(row)
    return {'code': 0, 'content': {'order_id': row['order_id']}}


@action('get_orderinfo')
def get_orderinfo(p):
    row = _order(p.get('order_id'))
    if row is None:
        return {'code': 1, 'msg': '订单不存在'}
    return {'code': 0, 'content': _view(row)}


def _order_page(rows, p):
    return {'code': 0, 'content': [_view(r) for r in page_of(_newest_first(rows), p)]}


@action('wait_consult_enter')
def wait_consult_enter(p):
    return _order_page([r for r in select('consult_orders', order_userid=p.get('userid')) if _ongoing(r)], p)


@action('wait_consult_agency')
def wait_consult_agency(p):
    return _order_page([r for r in select('consult_orders', agency_userid=p.get('userid')) if _ongoing(r)], p)


@action('enter_consult_his')
def enter_consult_his(p):
    uid = str(p.get('userid'))
    rows = [r for r in table('consult_orders') if uid in (str(r.get('order_userid')), str(r.get('agency_userid')))]
    return _order_page(rows, p)


@action('get_order_his')
def get_order_his(p):
    row = _order(p.get('orderid'))
    if row is None:
        return {'code': 1, 'content': '订单不存在'}
    return {'code': 0, 'content': row.get('history', [])}


@action('enter_order_cancel')
def enter_order_cancel(p):
    row = _order(p.get('orderid'))
    if row is None or str(row.get('order_userid')) != str(p.get('userid')):
        return {'code': 1, 'content': '订单不存在'}
    if str(row.get('status')) not in CANCELLABLE:
        return {'code': 1, 'content': '订单当前不能取消'}
    row['cancel_reason'] = p.get('content', '')
    _move(row, '6')
    return {'code': 0, 'content': '取消成功'}


@action('add_order_contact')
def add_order_contact(p):
    row = _order(p.get('orderid'))
    if row is None or str(row.get('order_userid')) != str(p.get('order_userid')):
        return {'code': 1, 'content': '订单不存在'}
    row['invoice'] = {k: p.get(k, '') for k in ('invoice_title', 'address', 'recipients', 'contact')}
    row['invoice']['time'] = now()
    return {'code': 0, 'content': '提交成功'}


@action('get_record')
def get_record(p):
    row = _order(p.get('id'))
    if row is None:
        return {'code': 1, 'content': '订单不存在'}
    if str(row.get('status')) == '8':
        return {'code': 1, 'content': '发表评价后可查看会议记录'}
    if not row.get('record'):
        return {'code': 1, 'content': '会议记录尚未生成'}
    return {'code': 0, 'content': row['record']}


@action('creat_comment')
def creat_comment(p):
    row = _order(p.get('orderid'))
    if row is None or str(row.get('order_userid')) != str(p.get('userid')):
        return {'code': 1, 'content': '订单不存在'}
    if str(row.get('status')) != '8':
        return {'code': 1, 'content': '订单当前不能评价'}
    row['comment'] = {'service_quality': p.get('service_quality', ''), 'content': p.get('content', ''), 'time': now()}
    _move(row, '9')
    return {'code': 0, 'content': '提交成功'}


def _coupon_view(c):
    return {k: v for k, v in c.items() if k not in ('userid', 'used')}


@action('coupon_list')
def coupon_list(p):
    today = time.strftime('%Y-%m-%d')
    mine = select('coupons', userid=p.get('userid'))
    return {'code': 0, 'content': {
        'avaliable': [_coupon_view(c) for c in mine if not c.get('used') and c.get('end_date', '') >= today],
        'end': [_coupon_view(c) for c in mine if c.get('used')],
        'pass': [_coupon_view(c) for c in mine if not c.get('used') and c.get('end_date', '') < today],
    }}


@action('weixin_pay')
def weixin_pay(p):
    row = _order(p.get('orderid'))
    if row is None:
        return {'code': 1, 'content': '订单不存在'}
    if str(row.get('status')) not in PAYABLE:
        return {'code': 1, 'content': '订单当前不能支付'}
    prepayid = 'wx' + uuid.uuid4().hex
    noncestr = uuid.uuid4().hex
    timestamp = str(int(time.time()))
    package = 'Sign=WXPay'
    fields = {'appid': PAY_APPID, 'noncestr': noncestr, 'package': package, 'partnerid': PAY_PARTNERID,
              'prepayid': prepayid, 'timestamp': timestamp}
    sign = hashlib.md5('&'.join('%s=%s' % (k, fields[k]) for k in sorted(fields)).encode('utf-8')).hexdigest().upper()
    table('payments').append({'id': next_id('payments'), 'orderid': row['order_id'], 'money': p.get('money', ''),
                              'coupons': p.get('coupons', ''), 'ctype': p.get('ctype', ''), 'prepayid': prepayid,
                              'noncestr': noncestr, 'timestamp': timestamp, 'time': now()})
    return {'code': 0, 'content': dict(fields, sign=sign)}
