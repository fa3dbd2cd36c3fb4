"""Accounts: SMS codes, registration, sign-in (also with QQ / WeChat), phone verification and
roles, passwords, third-party binding, profile values, company information and verification, the
province / city / district lists, uploads and the agreement and privacy texts.

Tables (seed/users.json):
  'users': rows with the app's UserInfo field names (userid, mobile, nickname, truename, email, gender,
      bigavatar, headimg, type 0 company / 1 consultant / 2 old account / 3 investor, status 0 none /
      1 under review / 2 verified / 3 refused, mstatus, qq / weixin "1" when bound, company, ...) plus
      'password' and 'token' (a new token at each sign-in; an empty token is not checked);
  'sms_codes' rows {mobile, code, time}: the last code sent to each mobile; register / update_mobile /
      modify_pass take it once;
  'third_binds' rows {userid, type 3 QQ / 4 WeChat, value, openid}: the linked third-party accounts;
  'uploads' rows {name, kind avatar / card, data}: uploaded pictures, served under /uploads/<kind>/;
  'loc_provinces' {id, name}, 'loc_cities' {id, pid, name}, 'loc_districts' {id, cid, name}.
Test aid: GET /__test/smscode?mobile=... answers the code last sent to that mobile (the app cannot read
SMS; tests read the code here).
"""
import random
import time
import uuid

from server import STORE, action, page, table, find, select, to_int, user_of, now

PUBLIC_HIDDEN = ('password', 'token', 'tokenlimit', 'push_token')


def _fail(text, code=1):
    return {'code': code, 'msg': text, 'content': text}


def _valid_mobile(mobile):
    return len(mobile or '') == 11 and mobile.isdigit() and mobile.startswith('1')


def _token_ok(user, p):
    return not user.get('token') or user.get('token') == p.get('token')


def _info(user):
    info = {k: v for k, v in user.items() if k not in PUBLIC_HIDDEN}
    info['bigavatar'] = user.get('bigavatar') or 'default.png'
    return info


def _signed_in(user, msg, **extra):
    """A new session for the user, answered as the app's UserInfoVO."""
    user['token'] = uuid.uuid4().hex
    user['tokenlimit'] = time.strftime('%Y-%m-%d %H:%M:%S', time.localtime(time.time() + 30 * 24 * 3600))
    reply = {'code': 0, 'msg': msg, 'userid': user['userid'], 'type': to_int(user.get('type')),
             'token': user['token'], 'tokenlimit': user['tokenlimit'], 'info': _info(user)}
    reply.update(extra)
    return reply


def _take_code(mobile, code):
    row = find('sms_codes', mobile=mobile)
    if row is None or not code or str(row['code']) != str(code):
        return False
    table('sms_codes').remove(row)
    return True


def _new_userid():
    return max([to_int(u.get('userid')) for u in table('users')] + [1000]) + 1


def _bind(user, kind, value, openid):
    binds = table('third_binds')
    for row in select('third_binds', userid=user['userid'], type=kind):
        binds.remove(row)
    binds.append({'userid': user['userid'], 'type': kind, 'value': value, 'openid': openid or ''})
    user['qq' if kind == 3 else 'weixin'] = '1'


@action('send_mobilecode')
def send_mobilecode(p):
    mobile = p.get('mobile', '')
    if not _valid_mobile(mobile):
        return {'code': '1', 'msg': '手机号码格式不正确'}
    codes = table('sms_codes')
    for row in select('sms_codes', mobile=mobile):
        codes.remove(row)
    codes.append({'mobile': mobile, 'code': '%06d' % random.randint(0, 999999), 'time': now()})
    reply = {'code': '0', 'msg': '验证码已发送'}
    user = find('users', mobile=mobile)
    if user:
        reply['userid'] = str(user['userid'])
    return reply


@page('/__test/smscode')
def test_smscode(path, p, files):
    """Test aid only: the code last sent to ?mobile= (the app itself never asks for it)."""
    row = find('sms_codes', mobile=p.get('mobile', ''))
    return (row['code'] if row else '', 'text/plain; charset=utf-8')


@action('register_new', 'register')
def register_new(p):
    kind = to_int(p.get('type'), 1)
    mobile = p.get('mobile', '') if kind in (3, 4) else p.get('value', '')
    if not _valid_mobile(mobile):
        return _fail('手机号码格式不正确')
    user = find('users', mobile=mobile)
    if user is not None and kind not in (3, 4):
        return _fail('该手机号已注册')
    if not _take_code(mobile, p.get('code')):
        return _fail('验证码错误')
    if kind in (3, 4):
        if not p.get('value'):
            return _fail('第三方账号信息缺失')
        if user is None:
            user = {'userid': _new_userid(), 'mobile': mobile, 'password': p.get('password', ''),
                    'nickname': p.get('nickname', ''), 'truename': '', 'email': '',
                    'gender': p.get('gender', ''), 'bigavatar': p.get('avatarurl', ''), 'headimg': '',
                    'type': to_int(p.get('reg_type')), 'status': 0, 'mstatus': 0, 'qq': '0', 'weixin': '0'}
            table('users').append(user)
        _bind(user, kind, p.get('value'), p.get('openid'))
        return _signed_in(user, '注册成功')
    if not p.get('password'):
        return _fail('密码不能为空')
    user = {'userid': _new_userid(), 'mobile': mobile, 'password': p['password'], 'nickname': '',
            'truename': '', 'email': '', 'gender': '', 'bigavatar': '', 'headimg': '',
            'type': to_int(p.get('reg_type')), 'status': 0, 'mstatus': 0, 'qq': '0', 'weixin': '0'}
    table('users').append(user)
    return _signed_in(user, '注册成功')


@action('login')
def login(p):
    value = p.get('value', '')
    kind = to_int(p.get('type'))
    if kind == 1:
        user = find('users', mobile=value)
    elif kind == 2:
        user = find('users', email=value)
    else:
        user = find('users', mobile=value) or find('users', email=value) or find('users', nickname=value)
    if user is None or not value:
        return _fail('账号不存在')
    if user.get('password') != p.get('password'):
        return _fail('密码错误')
    return _signed_in(user, '登录成功')


@action('checkuser')
def checkuser(p):
    row = find('third_binds', type=to_int(p.get('type')), value=p.get('value', ''))
    user = find('users', userid=row['userid']) if row else None
    if user is None:
        return {'code': 0, 'exist': 0, 'msg': '未注册'}
    return _signed_in(user, '登录成功', exist=1)


@action('update_mobile')
def update_mobile(p):
    user = user_of(p)
    if user is None or not _token_ok(user, p):
        return _fail('登录信息已失效')
    mobile = p.get('mobile', '')
    other = find('users', mobile=mobile)
    if other is not None and other is not user:
        return _fail('该手机号已被使用')
    if not _take_code(mobile, p.get('code')):
        return _fail('验证码错误')
    user['mobile'] = mobile
    return {'code': 0, 'msg': '更新成功', 'userid': user['userid'], 'type': to_int(user.get('type')),
            'info': _info(user)}


@action('user_business', 'user_agency')
def user_role(p):
    user = user_of(p)
    if user is None:
        return _fail('用户不存在')
    user['type'] = 0 if p.get('action') == 'user_business' else 1
    return {'code': 0, 'msg': '设置成功', 'userid': user['userid'], 'type': user['type'], 'info': _info(user)}


@action('modify_pass')
def modify_pass(p):
    """With an SMS code (forgotten password) the code proves the mobile; otherwise the old password
    and the session token do."""
    if not p.get('newpass'):
        return _fail('新密码不能为空')
    if p.get('code'):
        user = find('users', mobile=p.get('mobile', ''))
        if user is None or str(user['userid']) != str(p.get('userid')):
            return _fail('该手机号未注册')
        if not _take_code(user['mobile'], p.get('code')):
            return _fail('验证码错误')
    else:
        user = user_of(p)
        if user is None or not _token_ok(user, p):
            return _fail('登录信息已失效')
        if user.get('password') != p.get('password'):
            return _fail('原密码错误')
    user['password'] = p['newpass']
    return {'code': 0, 'msg': '密码修改成功'}


@action('bind_third')
def bind_third(p):
    user = user_of(p)
    if user is None or not _token_ok(user, p):
        return _fail('登录信息已失效')
    kind = to_int(p.get('type'))
    if kind not in (3, 4) or not p.get('value'):
        return _fail('第三方账号信息缺失')
    row = find('third_binds', type=kind, value=p['value'])
    if row is not None and str(row['userid']) != str(user['userid']):
        return _fail('该账号已绑定其他用户')
    _bind(user, kind, p['value'], p.get('openid'))
    return {'code': 0, 'msg': '绑定成功'}


@action('unbind_third')
def unbind_third(p):
    user = user_of(p)
    if user is None or not _token_ok(user, p):
        return _fail('登录信息已失效')
    kind = to_int(p.get('type'))
    rows = select('third_binds', userid=user['userid'], type=kind)
    if not rows:
        return _fail('尚未绑定')
    for row in rows:
        table('third_binds').remove(row)
    user['qq' if kind == 3 else 'weixin'] = '0'
    return {'code': 0, 'msg': '解除绑定成功'}


FIELDS = {'nickname': 'nickname', 'truename': 'truename', 'position': 'position', 'company': 'company',
          'business': 'business', 'trade': 'trade', 'work_year': 'work_year', 'gender': 'gender',
          'good_area': 'areaids', 'isbusy': 'isbusy'}


@action('update_t_user')
def update_t_user(p):
    user = user_of(p)
    if user is None or not _token_ok(user, p):
        return {'code': '2', 'content': '登录信息已失效', 'msg': '登录信息已失效'}
    field = FIELDS.get(p.get('key', ''))
    if field is None:
        return {'code': '1', 'content': '参数错误', 'msg': '参数错误'}
    value = p.get('value', '')
    user[field] = to_int(value) if field in ('work_year', 'isbusy') else value
    return {'code': '0', 'content': '更新成功', 'msg': '更新成功'}


def _save_corp_info(user, p):
    for key in ('truename', 'company', 'industry_ids', 'industry_list', 'gender', 'card_img'):
        if key in p:
            user[key] = p[key]
    if p.get('headimg'):
        user['headimg'] = user['bigavatar'] = p['headimg']


@action('enter_info')
def enter_info(p):
    user = user_of(p)
    if user is None or not _token_ok(user, p):
        return _fail('登录信息已失效')
    _save_corp_info(user, p)
    return {'code': 0, 'content': '保存成功', 'msg': '保存成功'}


@action('enter_info_very')
def enter_info_very(p):
    user = user_of(p)
    if user is None or not _token_ok(user, p):
        return _fail('登录信息已失效')
    if not p.get('truename') or not p.get('company'):
        return _fail('请填写姓名和公司名称')
    _save_corp_info(user, p)
    user['status'] = 1
    return {'code': 0, 'content': '申请已提交', 'msg': '申请已提交'}


def _locations(rows):
    return {'code': 0, 'content': '|'.join('%s_%s' % (r['id'], r['name']) for r in rows)}


@action('loc_province_list')
def loc_province_list(p):
    return _locations(table('loc_provinces'))


@action('loc_city_list')
def loc_city_list(p):
    return _locations(select('loc_cities', pid=p.get('pid', '')))


@action('loc_district_list')
def loc_district_list(p):
    return _locations(select('loc_districts', cid=p.get('cid', '')))


@page('/api/sfile')
def upload(path, p, files):
    """One picture in the form field file_name; q upload_avatar makes it the user's avatar, any other
    q (upload_business_code) the user's business card."""
    if 'file_name' not in files:
        return _fail('没有文件')
    filename, data = files['file_name']
    kind = 'avatar' if p.get('q') == 'upload_avatar' else 'card'
    name = '%s_%s' % (uuid.uuid4().hex[:8], filename.rsplit('/', 1)[-1])
    table('uploads').append({'name': name, 'kind': kind, 'data': data})
    url = 'http://www.app.example/uploads/%s/%s' % (kind, name)
    user = user_of(p)
    if user is not None and _token_ok(user, p):
        if kind == 'avatar':
            user['bigavatar'] = user['headimg'] = url
        else:
            user['card_img'] = url
    return {'code': 0, 'msg': '上传成功', 'content': name, 'url': url}


def _uploaded(kind):
    def serve(path, p, files):
        name = path.rsplit('/', 1)[-1]
        row = next((r for r in select('uploads', kind=kind) if r['name'] == name), None)
        return (row['data'], 'image/jpeg') if row else None
    return serve


page('/uploads/avatar/')(_uploaded('avatar'))
page('/uploads/card/')(_uploaded('card'))

TEXTS = {
    '/cms/pros/aab3238922bcc25a6f606eb525ffdc56.txt':
        '融资服务协议\n\n一、平台为企业与投资机构之间的融资对接提供信息服务。\n'
        '二、企业应保证所提交资料真实、准确、完整。\n三、融资成功后按约定比例支付服务费。',
    '/cms/pros/c51ce410c124a10e0db5e4b97fc2af39.txt':
        '咨询服务协议\n\n一、咨询服务由平台认证的投行顾问提供。\n'
        '二、咨询费用在预约时支付，顾问未按时提供服务的全额退还。\n三、咨询内容仅供参考，不构成投资建议。',
    '/cms/pros/privacy.txt':
        '隐私条款\n\n一、我们只收集提供服务所必需的信息，如手机号码和企业资料。\n'
        '二、未经您的同意，我们不会向第三方提供您的个人信息。\n三、您可以随时修改或删除您的资料。',
}


def _text(path, p, files):
    return (TEXTS[path], 'text/plain; charset=utf-8')


for _path in TEXTS:
    page(_path)(_text)
